package android.support.v17.leanback.app;

import android.os.Bundle;
import android.support.v17.leanback.widget.SpeechRecognitionCallback;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnotix.playercore.R;

/**
 * The project's search screen without speech input: leanback's SearchFragment with typed queries
 * only. It never starts speech recognition (neither by itself on opening nor on request), creates
 * no speech recognizer and hides the speech orb of the search bar.
 */
public class BaseSearchNoRecordFragment extends SearchFragment {

    public BaseSearchNoRecordFragment() {
        // With a callback set, SearchFragment.onResume creates no SpeechRecognizer; the callback
        // itself is never reached, since recognition is never started.
        super.setSpeechRecognitionCallback(new SpeechRecognitionCallback() {
            @Override
            public void recognizeSpeech() {
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Turns off the recognition that SearchFragment starts by itself on first opening.
        mAutoStartRecognition = false;
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        View speechOrb = root.findViewById(R.id.lb_search_bar_speech_orb);
        if (speechOrb != null) {
            speechOrb.setVisibility(View.GONE);
        }
        return root;
    }

    /**
     * Does nothing: this screen has no speech input.
     */
    @Override
    public void startRecognition() {
    }
}
