/*
 * An activity that only shows the activity_biopay layout and has no behaviour of its own.
 */
package justdial.jdpay;

import android.app.Activity;
import android.os.Bundle;

public class BioPay extends Activity {
	
  
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_biopay);
        
    }

   }
