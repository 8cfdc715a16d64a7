package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Stand-in for the support library's AlertDialog under its shrunk name c, with its builder c.a.
 * No served package has these names; both hand on to the platform's android.app.AlertDialog.
 */
public class c {
	private final AlertDialog dialog;

	c(final AlertDialog dialog) {
		this.dialog = dialog;
	}

	public void show() {
		dialog.show();
	}

	public static class a {
		private final AlertDialog.Builder builder;

		public a(final Context context) {
			builder = new AlertDialog.Builder(context);
		}

		/** Sets the message. */
		public a b(final CharSequence message) {
			builder.setMessage(message);
			return this;
		}

		/** Sets the positive button's listener. */
		public a a(final DialogInterface.OnClickListener listener) {
			builder.setPositiveButton(android.R.string.ok, listener);
			return this;
		}

		/** Sets the negative button's listener. */
		public a b(final DialogInterface.OnClickListener listener) {
			builder.setNegativeButton(android.R.string.cancel, listener);
			return this;
		}

		/** Creates the dialog. */
		public c a() {
			return new c(builder.create());
		}
	}
}
