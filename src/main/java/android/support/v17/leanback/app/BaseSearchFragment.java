package android.support.v17.leanback.app;

/**
 * The project's search screen with speech input: leanback's SearchFragment (a framework fragment
 * with its search bar, speech orb and results rows), whose SearchResultProvider, result listeners,
 * setSpeechRecognitionCallback, getRecognizerIntent, setSearchQuery and startRecognition the
 * subclass uses as they are. Speech recognition starts by itself when the screen first opens.
 */
public class BaseSearchFragment extends SearchFragment {
}
