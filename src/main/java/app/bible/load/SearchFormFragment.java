/*
 * Search form screen: three spinners pick match type, titles mode and book range, and a text field
 * holds the query. onViewCreated fills the spinners and restores their positions and the text from
 * saved settings. performSearch turns the form into an int array and a string array, normalises
 * the text, detects Geez by checking for non-ASCII characters and starts a SearchExecutor thread.
 * onResume hides the bottom bar and onPause shows it again and hides the keyboard.
 */
package app.bible.load;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView.OnEditorActionListener;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import app.bible.util.FontCache;
import app.bible.util.MainThreadReleaser;
import app.bible.util.Settings;

import com.fenrelix.Bible.BibleApp;
import com.fenrelix.Bible.MainActivity;
import com.fenrelix.TigrignaBible.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** @noinspection ALL*/
public class SearchFormFragment extends Fragment {

	/**
	 * Labels and values share indexes: position i of the type spinner shows matchTypeLabels[i] and
	 * searches with matchTypeValues[i].
	 */
	public final String[] matchTypeLabels = new String[] {
			"All Words", "Exact Phrase", "Any Word"
	};
	
	public final String[] matchTypeValues = new String[] {
			"all", "exact", "any"
	};
	
	public final String[] titlesLabels = new String[] {
			"Titles Only", "Verses + Titles", "Verses Only"
	};
	
	/**
	 * Paired by index with titlesLabels: "Titles Only" is 100, "Verses + Titles" is 300 and
	 * "Verses Only" is 200. Saved searchTitles values are matched against this array.
	 */
	public final int[] titlesValues = new int[] {
			100, 300, 200
	};

	public final String[] rangeLabels = new String[] {
			"Entire Bible",				"Old Testament",
			"Books of Moses",			"Historical Books",
			"Wisdom Books",				"Major Prophets",
			"Minor Prophets",			"New Testament",
			"Gospels & Acts",			"All Epistles",
			"Pauline Epistles",			"Revelation"
	};
	
	/**
	 * startBookIds[i] to lastBookIds[i] is the range for rangeLabels[i], e.g. "Gospels & Acts"
	 * covers 40 to 44. No two pairs are the same, so saved ids map back to exactly one spinner
	 * position.
	 */
	public final int[] startBookIds = new int[] {
			1,1,1,6,18,23,28,40,40,45,45,66
	};
	
	/**
	 * End of each range, inclusive, paired with startBookIds at the same index.
	 */
	public final int[] lastBookIds = new int[] {
			66,39,5,17,22,27,39,66,44,65,57,66
	};
	
	/**
	 * These views are looked up in onViewCreated; performSearch and onPause use them, so both need
	 * the view to exist.
	 */
	public EditText searchInput;
	public Spinner typeSpinner;
	public Spinner titlesSpinner;
	public Spinner booksSpinner;

	/**
	 * Reads all three spinners and the text field; with empty text it shows a dialog and starts
	 * nothing, otherwise it returns right after starting the worker thread.
	 */
	public final void performSearch()  {
        boolean isGeez;

         // Collect the search parameters from the form.
         // The search itself runs on a background thread.

        int[] searchParams;
        // Slots: 0 range index, 1 match type index, 2 titles mode value, 3 first book id, 4 last
        // book id.
        searchParams = new int[] {0, 0, 0, 0, 0};

        int selectedIndex = this.booksSpinner.getSelectedItemPosition();
        searchParams[0] = selectedIndex;

        int typeIndex = this.typeSpinner.getSelectedItemPosition();
        searchParams[1] = typeIndex;

        int titlesIndex = this.titlesSpinner.getSelectedItemPosition();
        // Example: titles position 1 gives 300, and range position 8 gives first book 40 and last
        // book 44.
        searchParams[2] = titlesValues[titlesIndex];
        searchParams[3] = startBookIds[searchParams[0]];
        searchParams[4] = lastBookIds[searchParams[0]];
        String[] searchValues = new String[2];
        searchValues[0] = "";
        // The match type starts from the spinner and may be replaced below when the text is
        // quoted.
        searchValues[1] = matchTypeValues[searchParams[1]];
        
        // When the field is empty, searchValues[0] keeps its initial value and the empty-text
        // dialog below is shown.
        if (this.searchInput.length() > 0) {
            Editable editable = this.searchInput.getText();
            String searchText = editable.toString();
            searchValues[0] = searchText;
        }

        String firstValue = searchValues[0];
        boolean noText = firstValue.isEmpty();
        if (noText) {
            Context context = this.getActivity();
            BibleApp.showInfoDialog(context, context.getString(R.string.search_no_text));
            return;
        }
        
        {
            // Text wrapped in quotes loses them and is searched as an exact phrase
            // Requires a length above 1, so a lone quote is not stripped. It is turned into '
            // below.
            boolean quoted = firstValue.length() > 1
                    && (firstValue.startsWith("'") && firstValue.endsWith("'")
                    || firstValue.startsWith("\"") && firstValue.endsWith("\""));

            if (quoted) {
                // For example "in the beginning" with surrounding double quotes becomes in the
                // beginning, and the match type is set to exact whatever the spinner shows.
                String result = firstValue.substring(1, firstValue.length() - 1);
                searchValues[0] = result;
                searchValues[1] = matchTypeValues[1];
            }
        }
        
        firstValue = searchValues[0];

        // Any double quote left after stripping becomes a single quote, so say "yes" is searched
        // as say 'yes'.
        boolean hasDoubleQuote = firstValue.contains(Character.toString ('"'));

        if (hasDoubleQuote) {
            char doubleQuote = '"';

            char singleQuote = '\'';
            firstValue = firstValue.replace(Character.toString(doubleQuote), Character.toString(singleQuote));
            searchValues[0] = firstValue;
        }


        // Text that is not plain ASCII is taken as Geez
        if (!firstValue.isEmpty()) {
            Charset charset = StandardCharsets.US_ASCII;
            // Encoding to US-ASCII replaces characters it cannot map, so the round trip differs
            // from the input exactly when the text has a non-ASCII character: plain English text
            // stays equal, Geez script does not.
            String asciiText = new String(firstValue.getBytes(charset), charset);
            boolean hasNonAscii = !asciiText.equals(firstValue);
            isGeez = hasNonAscii;
        } else {
            isGeez = false;
        }

        // Non-Geez searches are forced to 200, the value paired with "Verses Only", whatever the
        // titles spinner shows.
        if (!isGeez) {
            int titlesSettings;
            int titlesValue = searchParams[2];
            if (titlesValue != (titlesSettings = 200)) {
                searchParams[2] = titlesSettings;
            }

        }

        // The count is returned through this one-slot array, which both the worker and the posted
        // follow-up hold.
        int[] resultCount = new int[1];

        // The Geez flag is passed on as SearchExecutor's geez value.
        Runnable executor = new SearchExecutor(this, resultCount, searchParams, searchValues, isGeez);
        new Thread(executor).start();

        return;
	}

    @Override
    public void onCreate(@Nullable Bundle savedState) {
        super.onCreate(savedState);
        // Enables onCreateOptionsMenu, which adds the search item handled in
        // onOptionsItemSelected.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.menu_search, menu);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.search_words, container, false);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int itemId = item.getItemId();
        // The menu's search item runs the same path as the keyboard search action.
        if (itemId == R.id.search_menu_search) {
            performSearch();
            return true;
        }

        // Returning false leaves other items to other handlers.
        return false;
    }

    @Override
    public void onPause() {

        // Navigation is restored here because onResume hides it while the form is shown.
        MainActivity activity = (MainActivity) getActivity();
        if (activity != null) {
            activity.setBottomBarVisible(true);
        }

        Activity act = this.getActivity();

        if (act != null) {
            InputMethodManager inputManager = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager != null) {
                EditText inputView = this.searchInput;
                // Uses searchInput's window token, so onViewCreated must already have set searchInput.
                IBinder token = inputView.getWindowToken();
                // Flag 0 hides the keyboard without restricting the hide to implicit requests
                // only.
                inputManager.hideSoftInputFromWindow(token, 0);
            }
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        ActionBar actionBar = null;
        MainActivity activity = (MainActivity) getActivity();
        if (activity != null && activity.getSupportActionBar() != null) {
            actionBar = activity.getSupportActionBar();
            if (actionBar != null) {
                // A null indicator restores the theme's default up arrow, and home-as-up is then
                // turned on.
                actionBar.setHomeAsUpIndicator(null);
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setDisplayShowHomeEnabled(true);
            }
            activity.updateNavButtons(false);
            // Navigation stays hidden while the form is up. onPause shows it again.
            activity.setBottomBarVisible(false);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // All four views are looked up before anything else, since every later step and onPause
        // use these fields.
        this.searchInput = view.findViewById(R.id.search_text);
        this.typeSpinner = view.findViewById(R.id.search_type);
        this.titlesSpinner = view.findViewById(R.id.search_titles);
        this.booksSpinner = view.findViewById(R.id.search_books);

        Activity activity = getActivity();
        if (activity != null) {
            {
                Activity context = activity;
                int resource = android.R.layout.simple_spinner_item;
                String[] objects = this.matchTypeLabels;
                int resource2;
                // The type spinner shows matchTypeLabels, so its positions line up with
                // matchTypeValues as used in performSearch.
                ArrayAdapter adapter = new ArrayAdapter<String>(context, resource , objects);
                resource2 = android.R.layout.simple_spinner_dropdown_item;
                adapter.setDropDownViewResource(resource2);
                Spinner spinner = this.typeSpinner;
                spinner.setAdapter(adapter);
            }
            
            String[] arrstring = this.matchTypeValues;
            int typeValues = arrstring.length;
            String searchType = Settings.getInstance().getStringSetting("searchType");
            String[] types;
            // The saved searchType is matched against matchTypeValues; with no saved value or no
            // match the spinner keeps its default first position.
            if (searchType.length() > 0) {
                for (int i = 0; i < typeValues; i++) {
                    types = this.matchTypeValues;
                    if (!types[i].equals(searchType)) continue;
                    typeSpinner.setSelection(i);
                    break;
                }
            }
            
            {
                int resource = android.R.layout.simple_spinner_item;
                String[] list = this.titlesLabels;
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(this.getActivity(), resource, list);
				int resource2 = android.R.layout.simple_spinner_dropdown_item;
				adapter.setDropDownViewResource(resource2);
				Spinner spinner = this.titlesSpinner;
				spinner.setAdapter(adapter);
			}
            
			{
				int[] numArray = titlesValues;
				int titleValues = numArray.length;
				// The saved searchTitles int is matched against titlesValues; for example a saved
				// 300 selects position 1.
				int pref = Settings.getInstance().getIntSetting("searchTitles");
				
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                for (int i = 0; i < titleValues; i++) {
					if (titlesValues[i] != pref) {
                        continue;
                    }
                    // The keyboard is hidden only when a saved titles value matched one of the
                    // positions.
                    if (imm != null) {
                        IBinder inputView = this.searchInput.getWindowToken();
                        imm.hideSoftInputFromWindow(inputView, 0);
                    }
					this.titlesSpinner.setSelection(i);
					break;
				}
                // Without a valid translation the titles spinner moves to its last position, value
                // 200, which is also what performSearch forces for non-Geez text.
                if (!BibleApp.hasValidTranslation()) {
                    this.titlesSpinner.setSelection(titlesValues.length - 1);
                }
                
                {
                    String[] list;
                    int resource = android.R.layout.simple_spinner_item;
                    list = this.rangeLabels;

                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(this.getActivity(), resource, list);
                    int resource2 = android.R.layout.simple_spinner_dropdown_item;
                    adapter.setDropDownViewResource(resource2);
                    Spinner spinner = this.booksSpinner;
                    spinner.setAdapter(adapter);
                }

                int[] values = startBookIds;
				int valueCount = values.length;
                int startId;
                boolean hasValid;
				Settings settings = Settings.getInstance();
				startId = settings.getIntSetting("searchStartBookId");
				int lastId = settings.getIntSetting("searchLastBookId");

                // The range is restored only when both saved ids match the same pair; for example
                // 45 and 57 select "Pauline Epistles" at position 10. With no match the spinner
                // stays at position 0.
                for (int i = 0; i < valueCount; i++) {
					if (startBookIds[i] != startId || lastBookIds[i] != lastId) {
                        continue;
                    }
					this.booksSpinner.setSelection(i);
					break;
				}
				int resource = R.string.default_search_geez;
                String searchText;

                // The saved text is chosen by translation: the Geez text when a valid translation
                // exists, the English text otherwise. An empty or null saved value falls back to
                // the matching default string resource.
                hasValid = BibleApp.hasValidTranslation();
                if (hasValid) {
					searchText = settings.getStringSetting("searchTextGeez");
					if (TextUtils.isEmpty(searchText)) {
						searchText = activity.getString(resource);
					}
				} else {
					searchText = settings.getStringSetting("searchTextEng");
					if (TextUtils.isEmpty(searchText)) {
		                resource = R.string.default_search_eng;
						searchText = activity.getString(resource);
					}
				}
				
				this.searchInput.setText(searchText);
				int length = searchText.length();
				// Puts the cursor at the end of the restored text.
				this.searchInput.setSelection(length);
                BibleApp application = BibleApp.instance;
                String assetName = "vg.ttf";
                // The typeface is loaded through FontCache with the application instance, not the
                // activity.
                Typeface typeface = FontCache.loadTypeface(application, assetName);
                this.searchInput.setTypeface(typeface);
                // Lets the keyboard's search action call performSearch.
                OnEditorActionListener listener = new SearchEditorListener(this);
				this.searchInput.setOnEditorActionListener(listener);
				MainActivity mainActivity = (MainActivity) getActivity();
				ActionBar actionBar = null;
				
				if (mainActivity != null && mainActivity.getSupportActionBar() != null) {
					actionBar = mainActivity.getSupportActionBar();
				}
				// Without a support action bar the method returns before the title task is posted.
				if (actionBar == null) {
					return;
				}
				
                // The action bar title is set by a posted SearchFormTitleTask rather than directly
                // here.
                Runnable task = new SearchFormTitleTask(this, mainActivity, actionBar);
                MainThreadReleaser.mainHandler.postDelayed(task, 0);
                return;
			}
		}
	}
}
