/*
 * Lets a nested scrollable view keep its touch gestures from its scrolling parent.
 */
package justdial.jdpay;

import android.view.MotionEvent;
import android.view.View;

class ScrollTouchListener
    implements android.view.View.OnTouchListener
{

    final Contactinfo_Activity activity;

    ScrollTouchListener(Contactinfo_Activity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        switch(event.getAction())
        {
        case MotionEvent.ACTION_DOWN:
            // On finger down, the parent is told not to intercept, so the drag scrolls this view
            // rather than the parent.
            view.getParent().requestDisallowInterceptTouchEvent(true);
            break;

        case MotionEvent.ACTION_UP:
            // Interception is allowed again only on finger up; other actions leave the earlier
            // request in place.
            view.getParent().requestDisallowInterceptTouchEvent(false);
            break;
        }
        // The event is passed to the view's own handler, and returning true claims every event of
        // the gesture.
        view.onTouchEvent(event);
        return true;
    }
}
