/*
 * Assigns BaseDialogFragment's requestQueue from a Provider each time injectMembers is called.
 * Each call asks the provider again, so whether fragments share one queue is decided by the
 * provider.
 */
package com.milanor.launchpad.ui.dialogs.base;

import com.android.volley.RequestQueue;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseDialogFragment_MembersInjector implements MembersInjector<BaseDialogFragment> {
  private final Provider<RequestQueue> requestQueueProvider;

  public BaseDialogFragment_MembersInjector(Provider<RequestQueue> requestQueueProvider) {  
    assert requestQueueProvider != null;
    this.requestQueueProvider = requestQueueProvider;
  }

  /**
   * Does the same as the constructor but returns the instance typed as the MembersInjector
   * interface.
   */
  public static MembersInjector<BaseDialogFragment> create(Provider<RequestQueue> requestQueueProvider) {  
      return new BaseDialogFragment_MembersInjector(requestQueueProvider);
  }

  @Override
  public void injectMembers(BaseDialogFragment instance) {  
    // A null target fails at once with a descriptive message rather than at the field assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.requestQueue = requestQueueProvider.get();
  }

}
