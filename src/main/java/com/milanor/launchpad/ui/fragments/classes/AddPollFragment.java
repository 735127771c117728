/*
 * Builds a poll from a question, a list of options that can be reordered, and two checkboxes, then
 * creates it on the server and returns the created poll to the caller under "poll". onViewCreated
 * seeds three blank options and gives them to an adapter. The add button inserts at the top,
 * dragging reorders and swiping removes through DragSwipeCallback. Done validates the input,
 * collects the option texts in list order and posts them. The listener relays the outcome as
 * events that the onEvent methods handle on the main thread, dismissing progress and then either
 * returning the poll or showing the error.
 */
package com.milanor.launchpad.ui.fragments.classes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.milanor.ausd.android.R;
import com.milanor.launchpad.adapter.PollEditAdapter;
import com.milanor.launchpad.adapter.base.BaseAdapter;
import com.milanor.launchpad.http.RequestListener;
import com.milanor.launchpad.http.parser.PollCreateResponseParser;
import com.milanor.launchpad.http.request.ApiRequest;
import com.milanor.launchpad.model.classes.ClassDetails;
import com.milanor.launchpad.model.classes.PollCreateResponse;
import com.milanor.launchpad.model.classes.PollOption;
import com.milanor.launchpad.model.events.PollCreateErrorEvent;
import com.milanor.launchpad.model.events.PollCreateEvent;
import com.milanor.launchpad.ui.fragments.base.BaseFragment;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddPollFragment extends BaseFragment {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.question)
    EditText question;

    @BindView(R.id.add_option)
    Button addOption;

    @BindView(R.id.multiple_answers)
    CheckBox multipleAnswers;

    @BindView(R.id.show_total_answers)
    CheckBox showTotalAnswers;

    private PollEditAdapter adapter;
    /**
     * The list passed to adapter.setItems. Done and validateInput read the options from this list,
     * not from the adapter.
     */
    private List<PollOption> options;
    private ClassDetails classDetails;
    private com.milanor.launchpad.model.classes.Class classModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call onCreateOptionsMenu is never invoked, and the done item never appears.
        setHasOptionsMenu(true);
        classModel = getArguments().getParcelable("class");
        classDetails = getArguments().getParcelable("class_details");
        EventBus.getDefault().register(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitleResource(R.string.add_poll);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_poll, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Rebuilt each time the view is created, so a recreated view starts again with three blank
        // options.
        options = new ArrayList<>();
        for(int i = 0; i < 3; i++){
            options.add(new PollOption());
        }
        adapter = new PollEditAdapter(getContext());
        adapter.setItems(options);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapter);
        new ItemTouchHelper(new DragSwipeCallback(adapter)).attachToRecyclerView(recyclerView);
        addOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // New options go in at position 0, so they appear at the top of the list.
                adapter.insert(new PollOption(), 0);
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_done, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.done_menu:
                if(validateInput()) {
                    // Every option is collected in list order, including any left blank when there
                    // are more than three.
                    List<String> texts = new ArrayList<>();
                    for(PollOption option : options){
                        texts.add(option.getOption());
                    }
                    showProgress();
                    // Options are sent as a Gson JSON array string, for example
                    // ["Yes","No","Maybe"]. The question is trimmed, and each checkbox is sent as
                    // 1 or 0.
                    getRequestQueue().add(new ApiRequest<PollCreateResponse>(Request.Method.POST, "https://nodeapi.lms.example/classes/poll",
                            new PollCreateListener(), new PollCreateResponseParser())
                            .addJsonParam("class_id", classModel.getId())
                            .addJsonParam("user_id", classDetails.getUserId())
                            .addJsonParam("Question", question.getText().toString().trim())
                            .addJsonParam("Options", new Gson().toJson(texts))
                            .addJsonParam("allow_multiple_answer", multipleAnswers.isChecked() ? 1 : 0)
                            .addJsonParam("show_poll_total_after_answer", showTotalAnswers.isChecked() ? 1 : 0)
                            .enableAuthToken());
                }
                // Returns true whether or not validation passed, so a done press never reaches
                // super.
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PollCreateEvent event){
        dismissProgress();
        // The poll under "poll" is what AddDiscussionFragment reads back in onActivityResult for
        // request code 4.
        setActivityResult(Activity.RESULT_OK, new Intent().putExtra("poll", event.getResponse().getPoll()));
        getActivity().finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PollCreateErrorEvent event){
        dismissProgress();
        handleError(event.getError());
    }

    private boolean validateInput() {
        // The trimmed text is checked here, as it is sent, so a question of only spaces fails.
        if(TextUtils.isEmpty(question.getText().toString().trim())){
            Toast.makeText(getContext(), R.string.question_missing, Toast.LENGTH_SHORT).show();
        }
        else {
            int filled = 0;
            for (PollOption option : options) {
                filled += TextUtils.isEmpty(option.getOption()) ? 0 : 1;
            }
            // At least three non-blank options are required. For example, four options with two
            // filled show the toast and return false. The quantity 3 selects the plural form.
            if (filled < 3) {
                Toast.makeText(getContext(), getResources().getQuantityString(R.plurals.response_missing, 3), Toast.LENGTH_SHORT).show();
            } else {
                return true;
            }
        }
        return false;
    }

    private class PollCreateListener implements RequestListener<PollCreateResponse>{

        @Override
        public void onError(VolleyError error) {
            EventBus.getDefault().post(new PollCreateErrorEvent(error));
        }

        @Override
        public void onResponse(PollCreateResponse response) {
            EventBus.getDefault().post(new PollCreateEvent(response));
        }
    }

    private class DragSwipeCallback extends ItemTouchHelper.Callback{

        /**
         * The same adapter that PollEditAdapter shows in the list. Drag and swipe change its items
         * directly.
         */
        private final BaseAdapter<PollOption, ?> adapter;

        private DragSwipeCallback(BaseAdapter<PollOption, ?> adapter) {
            this.adapter = adapter;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Passes drag flags UP and DOWN and the swipe flag RIGHT to makeMovementFlags. Left
            // swipes and sideways drags are never offered.
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.RIGHT);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // Moves the item from the dragged holder's position to the target's position in the
            // adapter, then returns false.
            adapter.move(viewHolder.getAdapterPosition(), target.getAdapterPosition());
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            // Removes the adapter item at the swiped holder's position. With the list fed by the
            // options field, removals change what done sends.
            adapter.removeAt(viewHolder.getAdapterPosition());
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return true;
        }

        @Override
        public boolean isItemViewSwipeEnabled(){
            // only while more than three options remain
            return adapter.getItemCount() > 3;
        }
    }
}
