/*
 * A static lookup table with no methods. Each row is a three-element String array, and the rows
 * run in serial order from 1 to 42. Serials are stored as strings, so numeric use needs parsing.
 */
package justdial.jdpay;

/**
 * Banks the IFSC field recognises. Column 1 is the bank's four-letter IFSC code and column 2 the
 * bank's name; column 0 is a serial number.
 */
public class Constant {

	/**
	 * final fixes only the array reference: since the field is public, any code can still replace
	 * rows or cells. Row index i holds serial i+1, so index 0 is "1" and index 41 is "42".
	 */
	public static final String[][] ALL_BANKS = {
		{"1", "SBIN", "State Bank of India"},
		{"2", "HDFC", "HDFC Bank"},
		{"3", "ICIC", "ICICI Bank"},
		{"4", "UTIB", "Axis Bank"},
		{"5", "KKBK", "Kotak Mahindra Bank"},
		{"6", "PUNB", "Punjab National Bank"},
		{"7", "BARB", "Bank of Baroda"},
		{"8", "CNRB", "Canara Bank"},
		{"9", "UBIN", "Union Bank of India"},
		{"10", "BKID", "Bank of India"},
		{"11", "IOBA", "Indian Overseas Bank"},
		{"12", "IDIB", "Indian Bank"},
		{"13", "CBIN", "Central Bank of India"},
		{"14", "UCBA", "UCO Bank"},
		{"15", "MAHB", "Bank of Maharashtra"},
		{"16", "PSIB", "Punjab and Sind Bank"},
		{"17", "IBKL", "IDBI Bank"},
		{"18", "YESB", "Yes Bank"},
		{"19", "INDB", "IndusInd Bank"},
		{"20", "IDFB", "IDFC First Bank"},
		{"21", "FDRL", "Federal Bank"},
		{"22", "KARB", "Karnataka Bank"},
		{"23", "KVBL", "Karur Vysya Bank"},
		{"24", "SIBL", "South Indian Bank"},
		{"25", "CIUB", "City Union Bank"},
		{"26", "TMBL", "Tamilnad Mercantile Bank"},
		{"27", "DLXB", "Dhanlaxmi Bank"},
		{"28", "RATN", "RBL Bank"},
		{"29", "BDBL", "Bandhan Bank"},
		{"30", "JAKA", "Jammu and Kashmir Bank"},
		{"31", "CSBK", "CSB Bank"},
		{"32", "DCBL", "DCB Bank"},
		{"33", "CITI", "Citibank"},
		{"34", "SCBL", "Standard Chartered Bank"},
		{"35", "HSBC", "HSBC"},
		{"36", "DBSS", "DBS Bank India"},
		{"37", "DEUT", "Deutsche Bank"},
		{"38", "AUBL", "AU Small Finance Bank"},
		{"39", "ESFB", "Equitas Small Finance Bank"},
		{"40", "UJVN", "Ujjivan Small Finance Bank"},
		{"41", "AIRP", "Airtel Payments Bank"},
		{"42", "PYTM", "Paytm Payments Bank"},
	};
}
