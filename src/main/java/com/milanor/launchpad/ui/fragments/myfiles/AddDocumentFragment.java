/*
 * Returns a new text document to the launching activity when done is chosen: the typed name with
 * .txt appended and the body as bytes, under the name and content extras.
 */
package com.milanor.launchpad.ui.fragments.myfiles;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;

import com.milanor.ausd.android.R;
import com.milanor.launchpad.ui.fragments.base.CreateFileFragment;

public class AddDocumentFragment extends CreateFileFragment {

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.done_menu:
				Intent intent = new Intent();
				intent.putExtra("name", nameEditText.getText().toString() + ".txt");
				// The body is encoded with the platform default charset.
				intent.putExtra("content", contentEditText.getText().toString().getBytes());
				finishWithResult(Activity.RESULT_OK, intent);
				break;
			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}
}
