/*
 * Item for a load-more cell; LoadmorePresenter shows loading_item while isLoading is true and the
 * load-more button otherwise.
 */
package com.pelnotix.playercore.model;

public class Loadmore {
    public boolean isLoading = false;
}
