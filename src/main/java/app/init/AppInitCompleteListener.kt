/*
 * Calls startAdTimers once a Play services task completes, whether or not it succeeded. Kind 0
 * always calls it; other kinds call it only when the free timer isn't running.
 */
package app.init

import com.torteren.hiveproxy.MyApplication
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

class AppInitCompleteListener(val application: MyApplication, val kind: Int): OnCompleteListener<Any>
{
	override fun onComplete(result: Task<Any>) 
	{
	  if (kind == 0) {
	    application.startAdTimers()
	  } else {
	    if (!application.isFreeTimerRunning) {
	      application.startAdTimers()
	    }
	  }
	}
}
