/*
 * Shows search with or without voice recording, chosen by util.isUseRecordSearch. onCreate
 * inflates the matching layout and keeps only that layout's fragment, so just one of the two
 * fragment fields is set. onSearchRequested reads the same flag to pick which fragment to ask.
 */
package com.pelnotix.playercore.activity;

import android.content.Intent;
import android.os.Bundle;

import com.pelnotix.playercore.R;
import com.pelnotix.playercore.base.BaseActivity;
import com.pelnotix.playercore.fragment.SearchVideoFragment;
import com.pelnotix.playercore.fragment.SearchVideoNoRecordFragment;
import com.pelnotix.playercore.helper.Utils;
import com.pelnotix.playercore.helper.Utils_;

public class SearchActivity extends BaseActivity {

    public static final String SHARED_ELEMENT_NAME = "SearchActivity_Share";

    private SearchVideoFragment mFragment;
    private SearchVideoNoRecordFragment mFragmentNorecord;

    Utils util;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        util = Utils_.getInstance_(this);
        // The flag decides the layout here and the branch in onSearchRequested; both layouts hold
        // the fragment under the same id.
        if (util.isUseRecordSearch) {
            setContentView(R.layout.activity_search);
            mFragment = (SearchVideoFragment) getFragmentManager().findFragmentById(R.id.search_fragment);
        }
        else {
            setContentView(R.layout.activity_search_no_record);
            mFragmentNorecord = (SearchVideoNoRecordFragment) getFragmentManager().findFragmentById(R.id.search_fragment);
        }
    }

    @Override
    public boolean onSearchRequested() {
        if (util.isUseRecordSearch) {
            // When results are showing, a new search opens a fresh SearchActivity; otherwise it
            // starts voice recognition in the current one.
            if (mFragment.hasResults()) {
                startActivity(new Intent(this, SearchActivity.class));
            } else {
                mFragment.startRecognition();
            }
        }
        else {
            // In the no-record mode, a search request with no results does nothing.
            if (mFragmentNorecord.hasResults()) {
                startActivity(new Intent(this, SearchActivity.class));
            }
        }
        // Always reports the request as handled.
        return true;
    }
}
