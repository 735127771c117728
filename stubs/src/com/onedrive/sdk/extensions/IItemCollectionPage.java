// Stand-in for com.onedrive.sdk.extensions.IItemCollectionPage of the OneDrive SDK 1.x.
package com.onedrive.sdk.extensions;

import java.util.List;

public class IItemCollectionPage {

    private final List<Item> currentPage;
    private final IItemCollectionRequestBuilder nextPage;

    IItemCollectionPage(List<Item> currentPage, IItemCollectionRequestBuilder nextPage) {
        this.currentPage = currentPage;
        this.nextPage = nextPage;
    }

    public List<Item> getCurrentPage() {
        return currentPage;
    }

    /** Null on the last page. */
    public IItemCollectionRequestBuilder getNextPage() {
        return nextPage;
    }
}
