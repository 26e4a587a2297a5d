/*
 * Abstract adapter for an alphabetical contact list that also answers SectionIndexer queries for
 * fast scrolling. setItems keeps the given list as both the shown and the full list, and
 * applyQuery narrows the full list by first or last name. Both end in refresh, which rebuilds the
 * letter sections and redraws the rows. The sections map each letter that starts a run of items to
 * its first adapter position, and each named item to a section index.
 */
package com.hello.hello.friends.invite;

import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.SectionIndexer;

import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.builders.Contact;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class ContactsSectionAdapter extends RecyclerView.Adapter implements SectionIndexer {

    private String alphabet = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    private static final String logTag = "com.hello.hello.friends.a.l";

    private String sectionLetters = "";

    private ArrayList<Contact> items = new ArrayList<>(0);

    private ArrayList<Contact> allItems = new ArrayList<>(0);

    private HashMap<Integer, Integer> sectionByPosition;

    private String[] sectionArray = null;

    private HashMap<String, Integer> sectionStartPositions = null;

    /**
     * Walks items in order and relies on them being sorted by first letter. For each item with a
     * non-empty first name, a pointer advances through '#A…Z' until the upper-cased initial is not
     * greater. The first item reaching a letter records that letter and its start position and
     * takes the next section index. Ann, Amy, Bob give A at 0 and B at 2, with positions 0 and 1
     * in section 0 and position 2 in section 1. An initial that sorts before the pointer's letter
     * joins it, so a name starting with 1 is filed under A.
     */
    private void buildSections() {
        String[] alphabetArr = new String[alphabet.length()];

        for (int i = 0; i < alphabet.length(); i++) {
            alphabetArr[i] = String.valueOf(alphabet.charAt(i));
        }

        sectionStartPositions = new HashMap<>(alphabetArr.length);
        sectionByPosition = new HashMap<>(getItemCount());

        sectionLetters = "";
        // Cleared so that getSections rebuilds its array from the new letters.
        sectionArray = null;

        int alphabetPosition = 0;
        int adapterPosition = 0;
        int sectionPosition = 0;

        while (adapterPosition < getItemCount()) {

            // Unnamed items get no entry in sectionByPosition; getSectionForPosition later gives
            // them the section of the nearest earlier named item.
            String itemSpot =getItem(adapterPosition).getFirstName();

            // items without a name are skipped
            if (!TextUtils.isEmpty(itemSpot)) {
                String itemLetter = (String.valueOf(itemSpot.toUpperCase().charAt(0)));

                // run through alphabet until get to letter
                while (itemLetter.compareTo(alphabetArr[alphabetPosition]) > 0 ) {

                    alphabetPosition ++;

                    // Reaching Z, the last letter, ends the walk. Z starts one final section
                    // holding this item and every later item, named or not, including any initial
                    // that sorts after Z.
                    if (alphabetPosition +1 >= alphabetArr.length) {
                        if (sectionByPosition.containsValue(sectionPosition)) {
                            sectionPosition++;
                        }
                        // they're all done
                        sectionLetters += alphabetArr[alphabetPosition];
                        sectionStartPositions.put(alphabetArr[alphabetPosition], adapterPosition);
                        while (adapterPosition < getItemCount()) {
                            sectionByPosition.put(adapterPosition, sectionPosition);
                            adapterPosition ++;
                        }
                        Log.d(logTag, "sections Initialized");
                        return;
                    }
                }

                // has started a new alphabetical section

                if (!sectionStartPositions.containsKey(alphabetArr[alphabetPosition])) {
                    if (sectionByPosition.containsValue(sectionPosition)) {
                        sectionPosition++;
                    }
                    sectionLetters += alphabetArr[alphabetPosition];
                    sectionStartPositions.put(alphabetArr[alphabetPosition], adapterPosition);
                }

                sectionByPosition.put(adapterPosition, sectionPosition);
            }

            adapterPosition ++;
        }
    }

    /**
     * Both fields refer to the caller's list itself, so later applyQuery calls filter from it.
     */
    public void setItems(ArrayList<Contact> items) {
        this.items = items;
        this.allItems = items;
        refresh();
    }

    /**
     * Indexes the shown list, which may be filtered, not the full one.
     */
    public Contact getItem(int position) { return items.get(position); }

    public void refresh() {
        buildSections();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // sectionIndex must lie within getSections(). For example, sections [A, B] with B starting
        // at adapter position 2 give 2 for index 1.
        return sectionStartPositions.get(getSections()[sectionIndex]);
    }

    @Override
    public int getSectionForPosition(int position) {
        // Walks back from position to the nearest item that has a section, so an unnamed item
        // takes the section of the named item before it. With no named item before it, the result
        // is section 0.
        for (int p = position; p >= 0; p--) {
            Integer section = sectionByPosition.get(p);
            if (section != null) {
                return section;
            }
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ContactCell itemView = (ContactCell) holder.itemView;
        Contact contact = getItem(position);
        if (contact != null) {
            contact.setPosition(position);
            itemView.setViewData(contact);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // Create cell
        ContactCell cell = new ContactCell(parent.getContext());
        // Return view holder
        return new ContactCellViewHolder(this, cell);
    }

    @Override
    public String[] getSections() {

        // Built from sectionLetters on the first call after each section build and reused until the next one.
        if (sectionArray == null) {
            sectionArray = new String[sectionLetters.length()];
            for (int i = 0; i < sectionLetters.length(); i++) {
                sectionArray[i] = String.valueOf(sectionLetters.charAt(i));
            }
        }

        return sectionArray;
    }

    /**
     * Filters the full list last given to setItems, so a broader query shows again what a narrower
     * one hid. SearchTextWatcher restores the full list with setItems when the text is cleared.
     */
    public void applyQuery (String text) {

        items = filterItems(text, allItems);
        refresh();
    }


    /**
     * Case-insensitive substring match on first or last name; an empty query matches every item.
     * The result is a new list and the input is left unchanged.
     */
    public ArrayList<Contact> filterItems(String charString, List<Contact> input){
        ArrayList<Contact> filterList = new ArrayList<>();
        for(int i=0; i<input.size();i++) {
            if (input.get(i).getFirstName().toLowerCase().contains(charString.toLowerCase())
                    || input.get(i).getLastName().toLowerCase().contains(charString.toLowerCase())) {
                filterList.add(input.get(i));
            }   
        }
        return filterList;
    }
}
