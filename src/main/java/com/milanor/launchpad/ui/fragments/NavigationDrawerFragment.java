/*
 * Shows the app's navigation drawer: it tracks which section is selected, reports each section
 * change to the host activity through NavigationDrawerCallback, and fills the header with the
 * user's display name and avatar. The host is captured in onAttach and released in onDetach, so
 * the callback is usable only between those calls. onCreate relies on this to announce the default
 * APPS section on a fresh start. The selected section survives recreation by saving its menu id
 * and mapping it back through NavigationType.fromMenuId. Tapping the avatar opens
 * AvatarListActivity, and its result stores the new picture URL and reloads the header image.
 */
package com.milanor.launchpad.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.TextView;

import javax.inject.Inject;

import com.milanor.ausd.android.R;
import com.milanor.launchpad.LaunchpadApp;
import com.milanor.launchpad.activity.AvatarListActivity;
import com.milanor.launchpad.callback.NavigationDrawerCallback;
import com.milanor.launchpad.ui.dialogs.LogoutDialog;
import com.milanor.launchpad.ui.fragments.base.BaseFragment;
import com.milanor.launchpad.ui.view.RoundedImageView;
import com.milanor.launchpad.utils.manager.base.UserManager;
import com.squareup.picasso.Picasso;

/**
 * NavigationDrawer
 */
public class NavigationDrawerFragment extends BaseFragment {

	@Inject
	UserManager userManager;

	private NavigationDrawerCallback callback;

	/**
	 * The section shown as checked; LOGOUT is never stored here, because choosing it only opens a
	 * dialog.
	 */
	private NavigationType navigationType;
	private RoundedImageView avatarView;

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((LaunchpadApp) getActivity().getApplication()).getComponent().inject(this);

		// On recreation the saved section is restored without calling back; only a fresh start
		// notifies the host, in that case with APPS.
		if (savedInstanceState != null) {
			navigationType = NavigationType.fromMenuId(savedInstanceState.getInt("selected_navigation_drawer_id"));
		} else {
			navigationType = NavigationType.APPS;
			callback.onNavigationItemSelected(navigationType);
		}
	}

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.navigation, container, false);
	}

	@Override public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		NavigationView navigationView = (NavigationView) view;
		// Marks the restored or default section as checked before the selection listener is
		// installed.
		navigationView.setCheckedItem(navigationType.getMenuId());

		navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
			@Override public boolean onNavigationItemSelected(MenuItem item) {
				boolean select = false;
				NavigationType otherNavigationType = NavigationType.fromMenuId(item.getItemId());
				// Tapping the section already shown returns false and triggers nothing.
				if (navigationType != otherNavigationType) {
					// LOGOUT only shows the dialog and returns false, so it is never checked in
					// the drawer and the current section stays selected.
					if(otherNavigationType == NavigationType.LOGOUT){
						new LogoutDialog().show(getChildFragmentManager(), null);
					}else {
						navigationType = otherNavigationType;
						callback.onNavigationItemSelected(navigationType);
						select = true;
					}
				}
				return select;
			}
		});

		View header = navigationView.getHeaderView(0);
		TextView name = header.findViewById(R.id.name);
		name.setText(userManager.getUser().getUserDisplayName());

		avatarView = header.findViewById(R.id.avatar);
		avatarView.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View view) {
				// 11221: request code for choosing an avatar
				startActivityForResult(new Intent(getActivity(), AvatarListActivity.class), 11221);
			}
		});
		// Fills the header image once the avatar view is found; onActivityResult calls it again
		// after a new picture is chosen.
		loadAvatar();
	}

	@Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The new picture URL is stored, then the avatar is reloaded from the user's profile
		// picture URL.
		if (resultCode == Activity.RESULT_OK && requestCode == 11221) {
			userManager.setProfilePicUrl(data.getStringExtra("picture_url"));
			loadAvatar();
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		try {
			// The context passed to onAttach must implement NavigationDrawerCallback; otherwise
			// attaching fails with a ClassCastException that carries a clearer message.
			callback = (NavigationDrawerCallback) context;
		} catch (ClassCastException cce) {
			throw new ClassCastException("Activity must implement NavigationDrawerCallback.");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		callback = null;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stored under the same key that onCreate reads back.
		outState.putInt("selected_navigation_drawer_id", navigationType.getMenuId());
	}

	/**
	 * A null or empty URL falls back to the default drawable. Otherwise a value that URLUtil does
	 * not accept as a URL, such as a bare file name, gets a fixed base prefix. Spaces become %20,
	 * and Picasso loads the image center-cropped to a square of drawer_user_image_size pixels,
	 * showing the default avatar until it arrives. For example, "my pic.png" becomes the base
	 * followed by "my%20pic.png".
	 */
	private void loadAvatar(){
		String profilePicUrl = userManager.getUser().getProfilePicUrl();
		if(!TextUtils.isEmpty(profilePicUrl)){
			int imageSize = getResources().getDimensionPixelSize(R.dimen.drawer_user_image_size);
			if(!URLUtil.isValidUrl(profilePicUrl)){
				profilePicUrl = "https://avatars.example/" + profilePicUrl;
			}
			Picasso.with(getContext())
				   .load(profilePicUrl.replace(" ", "%20"))
				   .resize(imageSize, imageSize)
				   .centerCrop()
				   .placeholder(R.drawable.default_avatar)
				   .into(avatarView);
		}else{
			avatarView.setImageResource(R.drawable.default_avatar);
		}
	}

	/**
	 * Types of items for the Navigation Drawer.
	 */
	public enum NavigationType {
		APPS(R.id.apps),
		FILES(R.id.files),
		CLASSES(R.id.classes),
		NOTES(R.id.notes),
		LOGOUT(R.id.logout);

		private final int menuId;

		NavigationType(int menuId) {
			this.menuId = menuId;
		}

		public int getMenuId() {
			return menuId;
		}

		/**
		 * Linear search over the five constants; returns null when no constant has the given menu
		 * id.
		 */
		public static NavigationType fromMenuId(int menuId) {
			for (NavigationType navigationItem : values()) {
				if (navigationItem.getMenuId() == menuId) {
					return navigationItem;
				}
			}
			return null;
		}
	}
}
