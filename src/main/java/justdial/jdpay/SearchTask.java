/*
 * Timer task that, when it fires, starts a ContactSearchTask on the watcher's activity. It passes
 * the captured query as the first argument and two nulls.
 */
package justdial.jdpay;

import java.util.TimerTask;

class SearchTask extends TimerTask {
    final CompanySearchTextWatcher watcher;
    final CharSequence query;


    SearchTask(final CompanySearchTextWatcher watcher, final CharSequence query) {

        super();

        this.watcher = watcher;

        this.query = query;

    }

    public void run() {
        (new ContactSearchTask(watcher.activity)).execute(new String[]{query.toString(), null, null});
    }
}
