/*
 * Lets the user pick an avatar from a grid loaded from the server. The fetch result goes from
 * UserIconListener through the EventBus to the onEvent handlers on the main thread, which either
 * fill the grid or hand the error to handleError. Tapping an avatar sends a PUT with its name,
 * returns its high-resolution URL as "picture_url" in a RESULT_OK result, and finishes the
 * activity.
 */
package com.milanor.launchpad.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.milanor.ausd.android.R;
import com.milanor.launchpad.LaunchpadApp;
import com.milanor.launchpad.activity.base.BaseToolbarActivity;
import com.milanor.launchpad.adapter.AvatarAdapter;
import com.milanor.launchpad.http.RequestListener;
import com.milanor.launchpad.http.parser.UserIconsParser;
import com.milanor.launchpad.http.request.ApiRequest;
import com.milanor.launchpad.model.apps.UserIconModel;
import com.milanor.launchpad.model.apps.UserIconsResponse;
import com.milanor.launchpad.model.events.UserIconsLoadErrorEvent;
import com.milanor.launchpad.model.events.UserIconsLoadedEvent;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AvatarListActivity extends BaseToolbarActivity {

  /**
   * Filled by AvatarListActivity_MembersInjector during the component inject call in onCreate.
   */
  RequestQueue requestQueue;

  @BindView(R.id.gridView)
  GridView avatarGridView;

  @BindView(R.id.progress)
  ProgressBar progressBar;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.avatar_list);

    ((LaunchpadApp) getApplication()).getComponent().inject(this);

    // ButterKnife binding must follow setContentView because the grid and progress bar are looked
    // up in that layout.
    ButterKnife.bind(this);

    setTitle(getString(R.string.select_from_avatars));

    // Registered before the request is queued, so the loaded or error event always finds a
    // subscriber.
    EventBus.getDefault().register(this);

    progressBar.setVisibility(View.VISIBLE);
    // UserIconsParser turns the response into a UserIconsResponse, and UserIconListener turns
    // success or failure into an EventBus post.
    requestQueue.add(
        new ApiRequest(Request.Method.GET, "https://api.school-portal.example/avatars",
            new UserIconListener(), new UserIconsParser()));
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // After unregistering, events posted by a request that is still running no longer reach this
    // activity.
    EventBus.getDefault().unregister(this);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(final UserIconsLoadedEvent event) {
    progressBar.setVisibility(View.GONE);
    // The click listener is attached only once data has arrived, so a tap always finds an
    // AvatarAdapter on the grid.
    avatarGridView.setAdapter(new AvatarAdapter(this, event.getResponse().getIcons()));
    avatarGridView.setOnItemClickListener(new AvatarOnItemClickListener(this));
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(final UserIconsLoadErrorEvent event) {
    progressBar.setVisibility(View.GONE);
    handleError(event.getError());
  }

  /**
   * Static with a weak reference, so the listener does not keep the activity alive after it is
   * destroyed.
   */
  private static class AvatarOnItemClickListener implements AdapterView.OnItemClickListener {
    private final WeakReference<AvatarListActivity> activityRef;

    AvatarOnItemClickListener(AvatarListActivity activity) {
      this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      // If the activity has already been collected, the tap is ignored.
      AvatarListActivity activity = activityRef.get();

      if (activity != null) {

        // The tapped position is resolved through the adapter's getUser.
        UserIconModel avatar = ((AvatarAdapter) activity.avatarGridView.getAdapter()).getUser(position);

        // This request carries the avatar name and the auth token but no listener, so its outcome
        // is not reported back here.
        activity.requestQueue.add(
            new ApiRequest(Request.Method.PUT, "https://api.school-portal.example/profile/avatar")
                .addParam("avatarname", avatar.getName())
                .enableAuthToken());

        Intent intent = new Intent();
        intent.putExtra("picture_url", avatar.getHighUrl());
        // The caller receives the avatar's high-resolution URL under "picture_url".
        activity.setResult(RESULT_OK, intent);
        activity.finish();
      }
    }
  }

  /**
   * Static and without an activity reference. Results travel only through EventBus posts that the
   * activity handles.
   */
  private static class UserIconListener implements RequestListener<UserIconsResponse> {
    @Override
    public void onError(VolleyError error) {
      EventBus.getDefault().post(new UserIconsLoadErrorEvent(error));
    }

    @Override
    public void onSuccess(UserIconsResponse response) {
      EventBus.getDefault().post(new UserIconsLoadedEvent(response));
    }
  }
}
