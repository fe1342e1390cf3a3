/*
 * A single-method contract: implementers report through isReady whether they are ready, and no
 * behaviour is defined here.
 */
package justdial.jdpay;

public interface BackButtonListener {
    boolean isReady();
}
