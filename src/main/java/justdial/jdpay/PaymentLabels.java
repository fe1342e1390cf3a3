/*
 * Holds public static label strings shared across the app; they are not final, so any class may
 * reassign them at runtime.
 */
package justdial.jdpay;

public class PaymentLabels {
    public static String first = "First";
    public static String second = "Second";
    public static String third = "Third";
    public static String amount = "Amount";
    public static String fourth = "Fourth";
}
