/*
 * Names the four outcomes of matching the app's mobile number against a company's registered
 * numbers.
 */
package justdial.jdpay;

//enum class to decide how the mobile number is to be displayed
public
enum MatchStatus {
    matched, single_not_matched, multiple_not_mathced, no_number;
}
