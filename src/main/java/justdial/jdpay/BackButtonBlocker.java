/*
 * A single-method contract: implementers report through isEnabled whether they are enabled, and no
 * behaviour is defined here.
 */
package justdial.jdpay;

public interface BackButtonBlocker {
    boolean isEnabled();
}
