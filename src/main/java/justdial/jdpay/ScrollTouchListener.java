package justdial.jdpay;

import android.view.MotionEvent;
import android.view.View;

class ScrollTouchListener
    implements android.view.View.OnTouchListener
{

    final Contactinfo_Activity activity;

    ScrollTouchListener(Contactinfo_Activity contactinfo_activity)
    {
        super();
        this.activity = contactinfo_activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent)
    {
        switch(motionevent.getAction())
        {
        case 0:
            view.getParent().requestDisallowInterceptTouchEvent(true);
            break;

        case 1:
            view.getParent().requestDisallowInterceptTouchEvent(false);
            break;
        }
        view.onTouchEvent(motionevent);
        return true;
    }
}
