package helpers

import android.content.Context
import android.content.Intent
import android.net.Uri

object ActivityHelper {
    /** Opens the dialler with the number of a tel: uri. */
    fun dial(context: Context, uri: Uri) {
        context.startActivity(Intent(Intent.ACTION_DIAL, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /** Opens the uri in the app that handles it (tel: in the dialler). */
    fun openUri(context: Context, uri: Uri) {
        context.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
