/*
 * Builds a two-pane contacts screen: one list of letter headers and names, and a side strip of
 * letter indexes. init fills the strip with the 27 entries of indexStr and asks UserMgrModel for
 * the grouped names. onGetUserIndexList then appends one header row and the name rows for each
 * group, and records each header's position in contactHeadPositionMap. Tapping a strip entry moves
 * the highlight, tracked by currentSelectIndex, and scrolls the list so that letter's header sits
 * at the top.
 */
package com.lanrivik.tms.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanrivik.tms.R;
import com.lanrivik.tms.bean.contacts.Contacts;
import com.lanrivik.tms.bean.contacts.ContactsIndex;
import com.lanrivik.tms.bean.user.UserIndexResult;
import com.lanrivik.tms.model.user.UserMgrModel;
import com.lanrivik.tms.ui.adapter.contacts.ContactsAdapter;
import com.lanrivik.tms.ui.adapter.contacts.ContactsIndexAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import top.dalvirix.framework.common.fragment.BaseFragment;
import top.dalvirix.framework.common.view.RecyclerListView;

public class ContactsFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener, UserMgrModel.OnGetUserIndexListListener {

    private RecyclerListView contactsListView;
    private RecyclerListView indexListView;
    private ContactsAdapter contactsAdapter;
    /**
     * Header rows and name rows share this one list, so a position here is also a contactsAdapter
     * position and a value stored in contactHeadPositionMap.
     */
    private List<Contacts> contactsList;
    /**
     * Holds one entry per element of indexStr, in the same order, so a position in indexAdapter
     * indexes both.
     */
    private List<ContactsIndex> indexList;
    private ContactsIndexAdapter indexAdapter;

    /**
     * Position in indexList of the highlighted letter; it starts at 0, so entry A is the one
     * cleared on the first tap.
     */
    private int currentSelectIndex;

    /**
     * Maps a letter to the list position of its header row.
     */
    private Map<String, Integer> contactHeadPositionMap;
    private boolean isScroll;
    /**
     * 27 entries: A to Z, then #.
     */
    private String[] indexStr ={"A","B","C","D", "E","F","G","H","I","J","K","L","M"
            ,"N","O","P","Q","R","S","T","U","V","W","X","Y","Z","#"};


    @Override
    public void findViews() {
        contactsListView = this.findViewById(R.id.contacts);
        indexListView = this.findViewById(R.id.contact_index);
    }

    @Override
    public void init() {
        // The request at the end of init is sent only after the lists and adapters exist, because
        // its callback appends to contactsList and notifies contactsAdapter.
        contactHeadPositionMap = new HashMap<>();
        contactsList = new ArrayList<>();
        contactsAdapter = new ContactsAdapter(contactsList);
        contactsListView.setAdapter(contactsAdapter);

        indexList = new ArrayList<>();
        for (int i = 0; i < indexStr.length; i++) {
            ContactsIndex contactsIndex = new ContactsIndex();
            contactsIndex.setIndex(indexStr[i]);
            indexList.add(contactsIndex);
        }
        indexAdapter = new ContactsIndexAdapter(indexList);
        indexListView.setAdapter(indexAdapter);

        UserMgrModel.getUserIndexList(getContext(),this);
    }

    @Override
    public void bundleListener() {
        indexAdapter.setOnItemClickListener(this);
        // Both callbacks only defer to the base class, so scrolling the list does not move the
        // index highlight.
        contactsListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

    }

    private void testData() {
        int i = 0;
        for (int letterPos = 0; letterPos <= 25; letterPos++) {
            String index = indexStr[letterPos];
            Contacts isIndexContacts = new Contacts(true, index);
            contactsList.add(isIndexContacts);

            for (int number = 1; number <= 8; number++) {
                addContactHeadPositionMap(i, index);
                Contacts.Contact contact = new Contacts.Contact();
                contact.setIndex(index);
                contact.setName(index + "用户" + number);
                contact.setHeadImg("https://img2.baidu.com/it/u=3920529748,3051586290&fm=26&fmt=auto");
                Contacts contacts = new Contacts(contact);
                contactsList.add(contacts);
                i++;
            }
        }

        contactsAdapter.notifyDataSetChanged();

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Only strip taps are acted on; bundleListener registers this listener on indexAdapter
        // alone.
        if (adapter instanceof ContactsAdapter) {

        } else if (adapter instanceof ContactsIndexAdapter) {
            // The old entry is cleared before the new one is set, so tapping the entry that is
            // already highlighted clears it and then sets it again, and it stays selected.
            ContactsIndex unSelectIndex = indexList.get(currentSelectIndex);
            unSelectIndex.setSelect(false);

            ContactsIndex selectIndex = indexList.get(position);
            selectIndex.setSelect(true);

            // Both rows are redrawn so that the old letter loses the highlight and the new one
            // gains it.
            adapter.notifyItemChanged(position);
            adapter.notifyItemChanged(currentSelectIndex);

            // currentSelectIndex is updated before the scroll, so the next tap clears this entry.
            currentSelectIndex = position;
            selectContactHead(selectIndex.getIndex());
        }
    }

    /**
     * A later put for the same letter replaces the earlier position, so a letter repeated in the
     * data maps to its last header.
     */
    private void addContactHeadPositionMap(int position, String index) {
        contactHeadPositionMap.put(index, position);
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_contacts;
    }

    /**
     * Matches index by value against each strip entry; a letter not in indexList changes nothing,
     * and a null index throws because equals is called on it.
     */
    private void selectIndex(String index) {
        for (int i = 0; i < indexList.size(); i++) {
            ContactsIndex contactsIndex = indexList.get(i);
            if (index.equals(contactsIndex.getIndex())) {
                ContactsIndex unSelectIndex = indexList.get(currentSelectIndex);
                unSelectIndex.setSelect(false);

                contactsIndex.setSelect(true);

                indexAdapter.notifyItemChanged(i);
                indexAdapter.notifyItemChanged(currentSelectIndex);

                currentSelectIndex = i;
            }
        }
    }

    @Override
    public void onGetUserIndexList(UserIndexResult result) {
        // With no result or no data the list is left as it is.
        if (result == null || result.getData() == null) {
            return;
        }
        for (UserIndexResult.UserIndexDto item : result.getData()) {
            String index = item.getLetter();
            Contacts isIndexContacts = new Contacts(true, index);
            // The header's position is the list size before the add, which is the slot it then
            // takes; if group A has 3 names, A's header is at 0 and B's header at 4.
            addContactHeadPositionMap(contactsList.size(), index);
            contactsList.add(isIndexContacts);

            // A letter with no names still gets a header row.
            if (item.getData() != null) {
                for (UserIndexResult.UserIndexItemDto nameDto : item.getData()) {
                    Contacts.Contact contact = new Contacts.Contact();
                    contact.setIndex(index);
                    contact.setName(nameDto.getName());
                    Contacts contacts = new Contacts(contact);
                    contactsList.add(contacts);
                }
            }
        }

        // A full refresh is used because many rows may have been appended at once.
        contactsAdapter.notifyDataSetChanged();
    }

    /**
     * A letter missing from the map, such as one the server returned no group for, does nothing.
     */
    private void selectContactHead(String index) {
        Integer position = contactHeadPositionMap.get(index);
        if (position != null) {
            // scrollToPosition alone only brings the row into view somewhere; the offset call with
            // 0 puts the header at the top edge, and the cast requires the list to use a
            // LinearLayoutManager.
            contactsListView.scrollToPosition(position);
            LinearLayoutManager mLayoutManager =
                    (LinearLayoutManager) contactsListView.getLayoutManager();
            mLayoutManager.scrollToPositionWithOffset(position, 0);
        }
    }
}
