/*
 * Lets the user pick one domain from a list passed in at creation and announces the pick on the
 * default EventBus. The list is stored in the fragment arguments and read back into domainNames in
 * onCreate. From there it is shared by the inner adapter, which draws each row, and by the click
 * handler, which maps a clicked position back to the same entry. Each row shows getDomain() of its
 * entry, while the event carries getDomainName() of that entry.
 */
package com.milanor.launchpad.ui.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.milanor.ausd.android.R;
import com.milanor.launchpad.model.events.DomainSelectedEvent;
import com.milanor.launchpad.model.login.UserDomainName;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class DomainsNameDialog extends DialogFragment implements AdapterView.OnItemClickListener {

    /**
     * Filled from the arguments in onCreate; both the adapter and the click handler index into it
     * by list position, so its order decides what each row means.
     */
    private ArrayList<UserDomainName> domainNames = new ArrayList<>();

    public static DomainsNameDialog newInstance(ArrayList<UserDomainName> names){
        DomainsNameDialog dialog = new DomainsNameDialog();

        Bundle arguments = new Bundle();
        // This key must match the one read back in onCreate.
        arguments.putParcelableArrayList("user.domain.names", names);
        dialog.setArguments(arguments);

        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        domainNames = getArguments().getParcelableArrayList("user.domain.names");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setTitle(R.string.login_domains_name_title);

        View view = inflater.inflate(R.layout.fragment_choice_list, container, false);

        ListView listView = view.findViewById(android.R.id.list);
        // The adapter is built with no items of its own; it reads domainNames directly through the
        // overridden getCount and getView.
        ListAdapter adapter = new DomainsNameListAdapter(getActivity(), android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The dialog is closed before the event is posted, and the chosen entry is looked up by
        // the clicked row's position.
        getDialog().dismiss();
        EventBus.getDefault().post(new DomainSelectedEvent(domainNames.get(position).getDomainName()));
    }

    private class DomainsNameListAdapter extends ArrayAdapter<UserDomainName> {

        DomainsNameListAdapter(Context context, int resource) {
            super(context, resource);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;

            // A recycled row view is reused when the list supplies one, so only new rows are
            // inflated.
            if (view == null) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                view = inflater.inflate(android.R.layout.simple_list_item_1, null);
            }

            TextView text = view.findViewById(android.R.id.text1);
            text.setText(domainNames.get(position).getDomain());

            return view;
        }

        /**
         * Overridden so that the row count follows domainNames rather than the adapter's own empty
         * item list; without it the list would show no rows.
         */
        @Override
        public int getCount() {
            return domainNames.size();
        }
    }

}
