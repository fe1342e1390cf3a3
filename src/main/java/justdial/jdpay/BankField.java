/*
 * Keys of JdPayApplication.bankDetails, filled by setBankDetails and blanked by resetBankDetails.
 */
package justdial.jdpay;

public enum BankField{
	
	bank_beneficiary_name,bank_account_number,bank_reenter_account_number,bank_ifsc_code,bank_name,bank_account_type,bank_city,bank_branch
}
