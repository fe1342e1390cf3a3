/*
 * Keys of JdPayApplication.merchantDetails, all written together by setMerchantDetails.
 */
package justdial.jdpay;

public enum MerchantField
{
	comapny_name_merchant,name_merchant,designation_merchant,mobilenumber_merchant,landline_merchant,emailid_merchant
}
