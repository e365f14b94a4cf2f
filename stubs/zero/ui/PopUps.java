// Stand-in for the older screens' utility library (zero.*): toasts and alert dialogs.
package zero.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

public final class PopUps {
	public static void toast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/** A null yes label shows "确定"; the no button shows only with a label. Each button runs its Runnable, if any. */
	public static void alert(Context context, String msg, String title, String yes, String no, Runnable yesRunnable, Runnable noRunnable) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if (title != null) builder.setTitle(title);
		builder.setMessage(msg);
		builder.setPositiveButton(yes == null ? "确定" : yes, new Run(yesRunnable));
		if (no != null) builder.setNegativeButton(no, new Run(noRunnable));
		builder.create().show();
	}

	private static class Run implements DialogInterface.OnClickListener {
		private final Runnable r;

		Run(Runnable _r) { r = _r; }

		public void onClick(DialogInterface dialog, int which) {
			if (r != null) r.run();
		}
	}
}
