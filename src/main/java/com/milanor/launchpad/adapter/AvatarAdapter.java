/*
 * List adapter over a list of UserIconModel. Each row is an avatar_image view, and its avatar
 * ImageView gets the getHighUrl image loaded by Picasso at drawer_user_image_size in both
 * dimensions. The list is held as given and is not copied.
 */
package com.milanor.launchpad.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.milanor.ausd.android.R;
import com.milanor.launchpad.model.apps.UserIconModel;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AvatarAdapter extends BaseAdapter {
    private final List<UserIconModel> users;
    private final Context context;
    private final int imageSize;

    public AvatarAdapter(Context context, List<UserIconModel> users) {
        this.users = users;
        this.context = context;

        // Read once here as a pixel size for the current density, then used as both width and
        // height of every image request.
        imageSize = context.getResources().getDimensionPixelSize(R.dimen.drawer_user_image_size);
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public UserIconModel getItem(int position) {
        return getUser(position);
    }

    public UserIconModel getUser(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0, so item ids never distinguish rows.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused when one is given, and only otherwise is a new one inflated.
        // The avatar is looked up and reloaded on every call either way, so a reused view gets the
        // current user's image.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.avatar_image, parent, false);
        }

        final ImageView avatar = convertView.findViewById(R.id.avatar);

        Picasso.with(context)
               .load(getUser(position).getHighUrl())
               .resize(imageSize, imageSize)
               .centerCrop()
               .error(R.drawable.default_avatar)
               .into(avatar);

        return convertView;
    }
}
