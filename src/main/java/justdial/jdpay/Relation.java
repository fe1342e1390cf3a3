/*
 * Relationship values stored in JdPayApplication.relation through setRelation.
 */
package justdial.jdpay;

public enum Relation
{
	parent, child, sibling, friend, spouse
}
