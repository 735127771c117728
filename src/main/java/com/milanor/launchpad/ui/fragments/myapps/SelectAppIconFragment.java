package com.milanor.launchpad.ui.fragments.myapps;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.android.volley.Request.Method;
import com.android.volley.VolleyError;
import com.milanor.ausd.android.R;
import com.milanor.launchpad.http.RequestListener;
import com.milanor.launchpad.http.parser.AppIconsParser;
import com.milanor.launchpad.http.request.ApiRequest;
import com.milanor.launchpad.model.apps.AppIconModel;
import com.milanor.launchpad.model.apps.AppIconsResponse;
import com.milanor.launchpad.ui.fragments.base.BaseFragment;
import com.squareup.picasso.Picasso;

import java.util.Locale;

/**
 * Lets the user pick an app icon from a paged, searchable grid.
 */
public class SelectAppIconFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    @BindView(R.id.gridView) GridView gridViewIcons;
    @BindView(R.id.progress) ProgressBar progress;
    @BindView(R.id.no_results_found) TextView noResultsFound;

    private String searchString;
    /**
     * Accumulates every page fetched for the current query. The object is created once and only
     * cleared, never replaced, and the adapter reads from it directly.
     */
    private AppIconsResponse response;
    private IconsAdapter iconsAdapter;
    private boolean loading = false;
    /**
     * Set in onViewCreated, which runs before the first loadIcons call in onStart.
     */
    private int pageSize;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        response = new AppIconsResponse();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search, menu);
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);

        SearchView searchView = (SearchView) menu.findItem(R.id.search_menu).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchView.setOnQueryTextListener(new SearchQueryListener());
        // Expands the search field right away instead of showing only an icon.
        searchView.onActionViewExpanded();
        searchView.setQueryHint(getString(R.string.search_icon));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_select_icon, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        pageSize = getResources().getInteger(R.integer.page_nr_icons);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Each start builds a fresh adapter over the same response object and asks for a page.
        iconsAdapter = new IconsAdapter();

        // The progress bar stands in as the empty view until the first page arrives.
        gridViewIcons.setEmptyView(progress);
        gridViewIcons.setAdapter(iconsAdapter);
        gridViewIcons.setOnItemClickListener(this);
        gridViewIcons.setOnScrollListener(new IconsGridViewScrollListener());

        loadIcons();
    }

    private void loadIcons() {
        // The loading flag stops scroll callbacks from sending the same page twice. It is cleared
        // in both listener callbacks and when a new search cancels the request.
        if(!loading) {
            // Locale.ENGLISH keeps the numbers in ASCII digits whatever the device locale is. For
            // example, next page 2 with a page size of 30 gives ".../icons?page=2&rows=30".
            String url = String.format(Locale.ENGLISH, "https://api.portal.example/icons?page=%1$d&rows=%2$d",
                    response.getNextPage(), pageSize);
            if(!TextUtils.isEmpty(searchString)) {
                // Uri.encode percent-encodes the query, so "mail app" is sent as "mail%20app".
                url = url + "&searchstring=" + Uri.encode(searchString);
            }
            loading = true;
            // Tagging with the fragment lets the search listener cancel just this fragment's icon
            // requests.
            getRequestQueue().add(new ApiRequest<>(Method.GET, url,
                    new GetIconsListener(), new AppIconsParser()).enableAuthToken().setTag(this));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AppIconModel model = (AppIconModel) parent.getAdapter().getItem(position);

        Intent data = new Intent();
        data.putExtra(AppIconModel.ICON_MODEL_KEY, model);
        // Returns the chosen icon to the caller under ICON_MODEL_KEY with RESULT_OK.
        finishWithResult(Activity.RESULT_OK, data);
    }

    private class GetIconsListener implements RequestListener<AppIconsResponse> {

        @Override
        public void onErrorResponse(VolleyError error) {
            loading = false;
            handleError(error);
        }

        @Override
        public void onResponse(AppIconsResponse newResponse) {
            // The new page is merged into the shared response that the adapter reads.
            response.addIcons(newResponse);
            // An empty list after the merge means the query matched nothing: the spinner is hidden
            // and the no-results text becomes the grid's empty view.
            if(response.getIcons().size() == 0) {
                progress.setVisibility(View.GONE);
                gridViewIcons.setEmptyView(noResultsFound);
            }
            iconsAdapter.notifyDataSetChanged();
            loading = false;
        }
    }

    private class IconsAdapter extends BaseAdapter {

        @Override
        public Object getItem(int position) {
            return getIcon(position);
        }

        @Override
        public int getCount() {
            return response.getIcons().size();
        }

        public AppIconModel getIcon(int position) {
            return response.getIcons().get(position);
        }

        @Override
        public long getItemId(int position) {
            // All ids are 0; BaseAdapter reports no stable ids by default, so the grid does not
            // rely on them.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row view is reused, and only its image and text are replaced below.
            if(convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.icon_item, parent, false);
            }

            ImageView imageView = convertView.findViewById(R.id.icon_image_view);
            AppIconModel model = getIcon(position);

            // fit() waits until the image view is measured, then scales the icon to its bounds,
            // cropping from the center.
            Picasso.with(getActivity()).load(model.getDefaultUrl()).fit().centerCrop().into(imageView);
            ((TextView) convertView.findViewById(R.id.icon_name)).setText(model.getName());
            return convertView;
        }
    }

    private class IconsGridViewScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // True when the last row is on screen: for example, 20 + 10 == 30. The check fires on
            // every scroll callback while at the bottom, so duplicate requests are stopped by the
            // loading flag in loadIcons.
            if(firstVisibleItem + visibleItemCount == totalItemCount) {
                int currentPage = response.getCurrentPage();
                int totalPages = response.getTotalPages();
                // No request is made once the last page is loaded.
                if(currentPage < totalPages) {
                    loadIcons();
                }
            }
        }
    }

    private class SearchQueryListener implements SearchView.OnQueryTextListener{
        @Override
        public boolean onQueryTextSubmit(String query) {
            // Returning false leaves the submit to SearchView's default handling; results already
            // update on each text change.
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            // A new query resets the paging and cancels the icon requests still in flight, so late
            // pages from the old query are not mixed into the new results. A cancelled request
            // never calls back, so the loading flag is cleared here.
            searchString = newText;
            // The no-results text is hidden and the spinner becomes the empty view again while the
            // new query loads.
            noResultsFound.setVisibility(View.GONE);
            gridViewIcons.setEmptyView(progress);
            response.clear();
            getRequestQueue().cancelAll(SelectAppIconFragment.this);
            loading = false;
            loadIcons();
            // Returning true marks the change as handled.
            return true;
        }
    }
}
