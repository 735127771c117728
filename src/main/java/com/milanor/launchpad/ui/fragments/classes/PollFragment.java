/*
 * Shows one poll's question and its options sorted by order, either as selectable options for
 * voting or, when "show_results" is true, as results with no menu. In voting mode the done item
 * builds a JSON body with the class id, poll id and selected option ids. It then queues a POST and
 * finishes the host activity with RESULT_OK without waiting for the reply. showResults, fixed in
 * onCreate, picks both the adapter and whether a menu exists.
 */
package com.milanor.launchpad.ui.fragments.classes;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.android.volley.Request;
import com.milanor.ausd.android.R;
import com.milanor.launchpad.adapter.PollOptionsAdapter;
import com.milanor.launchpad.adapter.PollResultsAdapter;
import com.milanor.launchpad.http.request.ApiRequest;
import com.milanor.launchpad.model.classes.Poll;
import com.milanor.launchpad.model.classes.PollOption;
import com.milanor.launchpad.ui.fragments.base.BaseFragment;

import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PollFragment extends BaseFragment {

    private Poll poll;
    private com.milanor.launchpad.model.classes.Class schoolClass;

    /**
     * Defaults to false when the argument is absent, so a fragment built without it opens in
     * voting mode.
     */
    private boolean showResults;

    /**
     * Stays null in results mode. It is read only from the done item, which exists only when
     * showResults is false.
     */
    private PollOptionsAdapter optionsAdapter;

    /**
     * Set by PollFragment_ViewBinding from the fragment_poll layout and filled in onViewCreated.
     */
    @BindView(R.id.question)
    TextView question;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        schoolClass = getArguments().getParcelable("class");
        poll = getArguments().getParcelable("poll");

        showResults = getArguments().getBoolean("show_results", false);

        // The menu is requested only in voting mode, so results mode never gets a done item.
        setHasOptionsMenu(!showResults);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setTitle(getString(showResults ? R.string.results : R.string.take_poll));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_poll, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        question.setText(poll.getQuestion());

        // Sorts the list from poll.getOptions() by ascending order before either adapter is built,
        // so both see the same order. For example, orders 3, 1, 2 come out as 1, 2, 3.
        Collections.sort(poll.getOptions(), new PollOptionsComparator());

        if (!showResults)
            optionsAdapter = new PollOptionsAdapter(getContext(), poll);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(showResults ? new PollResultsAdapter(getContext(), poll) : optionsAdapter);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        if (!showResults)
            inflater.inflate(R.menu.menu_done, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.done_menu:
                // If a put throws, the trace is printed and the POST still goes out with whatever
                // keys were added before the failure.
                JSONObject jsonObject = new JSONObject();

                try {
                    jsonObject.put("class_id", schoolClass.getId());
                    jsonObject.put("poll_id", poll.getId());
                    jsonObject.put("Options", new JSONArray(optionsAdapter.getSelectedIds()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                getRequestQueue().add(new ApiRequest(Request.Method.POST, String.format(Locale.ENGLISH,
                        "https://nodeapi.milanor.com/classes/poll/vote/%d", poll.getId()))
                        .setRawBody(jsonObject.toString())
                        .enableAuthToken());

                // The activity finishes right after queueing, so RESULT_OK reports that a vote was
                // sent, not that the server accepted it.
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
                break;
            default:
                break;
        }

        // Every item, including done, falls through to the superclass, and its return value is
        // used.
        return super.onOptionsItemSelected(item);
    }

    private static final class PollOptionsComparator implements Comparator<PollOption> {

        @Override
        public int compare(PollOption lhs, PollOption rhs) {
            return compareByOrder(lhs, rhs);
        }

        /**
         * Compares order values numerically through Integer.compareTo. Equal orders return 0, and
         * Collections.sort is stable, so such options keep their relative place.
         */
        public int compareByOrder(PollOption lhs, PollOption rhs) {
            return Integer.valueOf(lhs.getOrder()).compareTo(rhs.getOrder());
        }
    }
}
