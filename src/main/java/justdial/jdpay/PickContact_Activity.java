/*
 * Lets the user pick a phone contact and passes its number, and any email addresses of contacts
 * with the same display name, to payment_activity through static fields on JdPayApplication.
 * onResume drives the flow. It checks READ_CONTACTS and either asks for it, with the answer
 * arriving in onRequestPermissionsResult, or opens the picker directly. Both paths set
 * pickerLaunched, so a later resume of this instance starts nothing new. onActivityResult reads
 * the chosen row, normalises the number, collects matching emails and then starts
 * payment_activity; a cancelled result also goes there.
 */
package justdial.jdpay;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;

public class PickContact_Activity extends Activity{

	/**
	 * onActivityResult processes a picked contact only when the result carries this code.
	 */
	private final int pickRequestCode = 99;
	private final int permissionRequestCode = 1;
	String label="";
	/**
	 * Both flags start false on a new instance; they are set to true together when the picker is
	 * launched, and onResume reads them to choose its branch.
	 */
	boolean permissionGranted = false ,pickerLaunched = false;
	
	/**
	 * Runs when the picker returns: OK results for the picker code take the first branch, and any
	 * RESULT_CANCELED takes the second whatever its code. Every other combination does nothing.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String strName = "";
		String phoneNo = "";
		if (requestCode == pickRequestCode && resultCode == Activity.RESULT_OK) {
			Uri uri = data.getData();

			// managedQuery ties this cursor to the activity's lifecycle, which is why it is not
			// closed here, unlike the three cursors opened with query().
			Cursor cursor = managedQuery(uri, null, null, null, null);
			if (cursor.moveToFirst()) {
				String name = cursor.getString(cursor
						.getColumnIndex(Contacts.DISPLAY_NAME));

				// strName is filled only when this second query returns a row; otherwise it stays
				// empty and the email search below compares names against that.
				Cursor phones = getContentResolver().query(uri, null, null,
						null, null);
				if (phones.moveToFirst()) {
					phoneNo = phones.getString(phones
							.getColumnIndex(Phone.DATA1));
					strName = new String(name);
					phoneNo = new String(phoneNo);
				}
				phones.close();
			}

			JdPayApplication.setCurrentScreen(AppScreen.PickContact);

			// Strip separators and the +91 / leading 0 prefix from the number
			phoneNo = phoneNo.replaceAll("[-.^:, ]", "");
			// Only values longer than 10 characters are trimmed, and "+" is not among the stripped
			// characters. For example "+91-12345-67890" becomes "+911234567890" (13 chars), then
			// loses "+91" to give "1234567890". A 10-character "0123456789" is left unchanged.
			int lenphoneNo = phoneNo.length();
			if (lenphoneNo > 10) {
				String sub_phoneNo = phoneNo.substring(0, 3);
				if (sub_phoneNo.equals("+91")) {
					sub_phoneNo = phoneNo.substring(3, phoneNo.length());
					phoneNo = sub_phoneNo;
				}
				// The leading-zero check runs on the output of the prefix step without rechecking
				// the length, so "012345678901" (12 chars, no "+91") becomes "12345678901".
				sub_phoneNo = phoneNo.substring(0, 1);
				if (sub_phoneNo.equals("0")) {
					sub_phoneNo = phoneNo
							.substring(1, phoneNo.length());
					phoneNo = sub_phoneNo;
				}
			}
			// The number is stored before the lookups below, so it is already set even if they
			// fail.
			JdPayApplication.pickedContactNumber = phoneNo;
			String id = null;
			// The query asks only for the _ID column of the picked uri; id stays null when no row
			// comes back.
			Cursor idCursor = getContentResolver().query(uri,new String[] { ContactsContract.Contacts._ID },null, null, null);
			if (idCursor.moveToFirst()) {
				id = idCursor.getString(idCursor.getColumnIndex(ContactsContract.Contacts._ID));

			}
			idCursor.close();

			// Scans every contact and runs one Email query per contact id. The address from each
			// email row whose display name equals strName goes into recentNumbers, so two contacts
			// sharing a name both contribute. Any exception is swallowed, so payment_activity is
			// still started.
			try{
				String contactName = null;
				String contactEmail = null;
				ContentResolver cr = getBaseContext().getContentResolver();
				Cursor list = cr.query(Contacts.CONTENT_URI, null, null,null, null);
				if (list.getCount() > 0) {
					while (list.moveToNext()) {
						String contactId = list.getString(list.getColumnIndex(Contacts._ID));
						Cursor emailCursor = cr.query(Email.CONTENT_URI,null,Email.CONTACT_ID + " = ?",new String[]{contactId}, null);
						while(emailCursor.moveToNext())
						{
							contactName=emailCursor.getString(emailCursor.getColumnIndex(Email.DISPLAY_NAME));
							Log.e("Name :",contactName);
							if(contactName.equals(strName)){
								contactEmail=emailCursor.getString(emailCursor.getColumnIndex(Email.DATA1));
								Log.e("Email", contactEmail);
								if (contactEmail!=null) {
									JdPayApplication.recentNumbers.add(contactEmail);
									System.out.println("/////////////////" + contactName + "   " + contactEmail);
								}
							}
						}
						emailCursor.close();
					}
				}
				list.close();
			}
			catch(Exception e)
			{

			}
				// Starts payment_activity only after the number and emails are stored in
				// JdPayApplication.
				startActivity(new Intent(this, payment_activity.class));
			} else if (resultCode == Activity.RESULT_CANCELED) {
				JdPayApplication.setCurrentScreen(AppScreen.PickContact);
				startActivity(new Intent(this, payment_activity.class));
			}
	}

/**
 * Only the layout is set here; the permission check and the picker start from onResume, which runs
 * after onCreate.
 */
protected void onCreate(Bundle savedInstanceState) {
 super.onCreate(savedInstanceState);
 setContentView(R.layout.activity_pick_contact);
 }

@Override
public void onRequestPermissionsResult(int requestCode,
                                       String[] permissions, int[] grantResults) {

 switch (requestCode) {
 // On grant and on refusal, pickerLaunched is set so onResume neither prompts again nor forwards
 // while the picker or the page it was sent back to is open.
 case permissionRequestCode: {

 // If request is cancelled, the result arrays are empty.
 if (grantResults.length > 0
 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
 // The grant path does the same as onResume's direct launch: it sets both flags and opens the
 // picker for pickRequestCode.
 permissionGranted = true;
 pickerLaunched = true;
 Intent i = new Intent(Intent.ACTION_PICK,Contacts.CONTENT_URI);
// setType clears the data URI set in the constructor, so the picker is selected by the phone
// content type alone.
i.setType(Phone.CONTENT_TYPE);
startActivityForResult(i, pickRequestCode);
 } else {
 // On refusal the flag is set without the picker, and the user is sent to payment_activity with no
 // number stored by this activity.
 pickerLaunched = true;
 JdPayApplication.setCurrentScreen(AppScreen.PickContact);
	 startActivity(new Intent(this,payment_activity.class));
 Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
 }
 return;
 }

 }
 }

 @Override
 protected void onResume() {
 super.onResume();
 // pickerLaunched is set whenever the picker starts, so after it returns nothing here runs again;
 // onActivityResult alone forwards to payment_activity.
 if (permissionGranted && !pickerLaunched) {
 JdPayApplication.setCurrentScreen(AppScreen.PickContact);
 startActivity(new Intent(this,payment_activity.class));
 } else if (!pickerLaunched) {
 label = getIntent().getStringExtra("lable");
 // The intent extra is read and permission is checked only while pickerLaunched is false. Whether
 // permission is already held decides between asking for it and opening the picker at once.
 if (ContextCompat.checkSelfPermission(this,Manifest.permission.READ_CONTACTS)!= PackageManager.PERMISSION_GRANTED) {
              ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.READ_CONTACTS},permissionRequestCode);
      } else {
   permissionGranted = true;
   pickerLaunched = true;
   Intent i = new Intent(Intent.ACTION_PICK,Contacts.CONTENT_URI);
          i.setType(Phone.CONTENT_TYPE);
          startActivityForResult(i, pickRequestCode);
      }
      }
 }

}
