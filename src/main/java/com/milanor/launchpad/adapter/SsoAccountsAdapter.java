package com.milanor.launchpad.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.milanor.launchpad.model.ssoapps.SsoUserAuth;

import java.util.List;

/**
 * Lists the SSO accounts of an app by their account name.
 */
public class SsoAccountsAdapter extends ArrayAdapter<SsoUserAuth> {

    private final int resource;

    public SsoAccountsAdapter(Context context, int resource, List<SsoUserAuth> accounts) {
        super(context, resource, accounts);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        }

        // The login username is stored encrypted, so the row shows the account name.
        TextView text = view.findViewById(android.R.id.text1);
        text.setText(getItem(position).getAuthName());

        return view;
    }
}
