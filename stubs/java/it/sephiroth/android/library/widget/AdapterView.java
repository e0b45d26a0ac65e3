// Stand-in for it.sephiroth.android.library.widget.AdapterView (the HListView library is not served).
// It holds only the click listener type that IPhotoMaker uses, in the form it overrides it.
package it.sephiroth.android.library.widget;

import android.view.View;

public class AdapterView {

	public interface OnItemClickListener {
		/**
		 * Public signature adds parent and id arguments.
		 */
		void onItemClick(View view, int position);
	}
}
