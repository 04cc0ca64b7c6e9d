/*
 * Builds the chat input bar: a text box with a length cap and, in group chats, @-mention picking,
 * plus a send button, a voice-record toggle, a server-backed list of saved phrases, a pre-ride
 * list, two feature panels and an unread-notice strip. A factory method packs the configuration
 * into the argument Bundle, and onCreate copies it into fields. onCreateView then inflates the
 * views, wires every listener and sets which panel starts open, and onViewCreated loads a draft
 * and fills the panels. Typed text passes through lengthWatcher, which trims it and updates the
 * buttons, and then mentionWatcher, which spots '@' and drives AtMentionPickDialog; a pick
 * replaces the query with a MentionSpan. Outgoing text, media and action dialogs go to the
 * ChatActionListener taken from the host in onAttach, while the textUpdating and mentionPicking
 * flags keep programmatic edits from re-triggering the mention logic.
 */
package com.belralor.booking.msg.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortelix.imservice.logic.entity.MediaInfo;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.evterix.didamap.entity.LatLng;
import com.belralor.booking.R;
import com.belralor.booking.app.thresh.ThreshPageRouter;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.NetUtil;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.communal.activity.MapEditAddressActivity;
import com.belralor.booking.communal.activity.MapSelectPointActivity;
import com.belralor.booking.dialog.ImUnreadConcatDialog;
import com.belralor.booking.dialog.MeEditDialog;
import com.belralor.booking.entity.ActionEntity;
import com.belralor.booking.entity.Params;
import com.belralor.booking.friend.AddPhrasesActivity;
import com.belralor.booking.friend.ChatTempMsgAdapter;
import com.belralor.booking.friend.activity.ChatCallbacks;
import com.belralor.booking.friend.entity.ChatPanelEntity;
import com.belralor.booking.friend.entity.UsualMessage;
import com.belralor.booking.friend.entity.UsualMessageEntity;
import com.belralor.booking.friend.panel.ChatPanelView;
import com.belralor.booking.home.widget.MaxHeightRecyclerView;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.map.utils.LocationManager;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.msg.adapter.AtMentionPickAdapter;
import com.belralor.booking.msg.adapter.IMFeaturePanelAdapter;
import com.belralor.booking.msg.dialog.AtMentionPickDialog;
import com.belralor.booking.msg.entity.BaseStringEntity;
import com.belralor.booking.msg.widget.AtMentionEmojiconEditText;
import com.belralor.booking.msg.widget.ChatPreRideListView;
import com.belralor.booking.msg.widget.MentionSpan;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.HideEvent;
import com.belralor.booking.notification.event.MsgUnReadEvent;
import com.belralor.booking.notification.event.ScrollEvent;
import com.belralor.booking.util.AdTrackUtil;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.KeyboardStatusWatcher;
import com.belralor.booking.util.ResourceUtil;
import app.util2.ScreenUtil;
import com.belralor.booking.widget.VoiceRecordButton;

import abtest.flags.AbTestFeatures;
import chatevent.ChatEventListener;
import app.chat2.ChatDraftStore;
import group.GroupSession;
import app.chat3.MentionFormatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class InputPublisherFragment extends BaseFragment {
   /**
    * Bundle keys written by the factory methods and read back in onCreate. KEY_CAN_NEGOTIATE is
    * also written by setCanNegotiate, so the value is read again if the fragment is re-created.
    * The factories and onCreate use the literal strings, so renaming a constant means changing
    * those literals too.
    */
   public static final String KEY_DEFAULT_INPUT = "key_default_input";
   public static final String KEY_HAVE_USUAL_MESSAGE_BTN = "key_have_usual_message_btn";
   public static final String KEY_HAVE_PRE_CHAT = "key_have_pre_chat";
   public static final String KEY_COMMON_MESSAGES = "key_common_messages";
   public static final String KEY_HAVE_LOCATION_BTN = "key_have_location_btn";
   public static final String KEY_BUSINESS_TYPE = "key_business_type";
   public static final String KEY_IS_FROM_MINIPG = "key_is_from_minipg";
   public static final String KEY_IM_STATE = "key_im_state";
   public static final String KEY_HAVE_THANKS_FEE = "key_have_thanks_fee";
   public static final String KEY_IS_GROUP_CHAT = "key_is_group_chat";
   public static final String KEY_CUR_ROLE = "key_cur_role";
   public static final String KEY_ORDER_STATUS = "key_order_status";
   public static final String KEY_HAVE_RIDE = "key_have_ride";
   public static final String KEY_CAN_NEGOTIATE = "key_can_negotiate";
   public static final String KEY_GROUP_CHAT = "key_group_chat";
   public static final String KEY_CHAT_TYPE = "key_chat_type";
   public static final String KEY_CHAT_SID = "key_chat_sid";
   public static final String KEY_RIDE_ID = "key_ride_id";
   /**
    * Pseudo-cid of the all-members entry that buildMemberList puts at the top of the picker.
    * isSelfCid returns false for it, so an all-members mention is never drawn with the
    * self-highlight colour.
    */
   public static final String AT_ALL_MEMBERS_CID = "__at_all_members__";
   /**
    * Both voice listeners are handed to voiceButton only once, in onCreateView, so they must be
    * set before the view is created to take effect.
    */
   public VoiceRecordButton.OnRecordListener voiceRecordListener = null;
   public VoiceRecordButton.OnRecordStateChangeListener voiceStateListener = null;
   /**
    * Request codes matched in onActivityResult. Of these, only REQUEST_CODE_PICK_LOCATION and
    * REQUEST_CODE_ADD_PHRASE are used to start activities from here. REQUEST_CODE_BASE and
    * REQUEST_CODE_SPARE have no branch there.
    */
   public static final int REQUEST_CODE_BASE = 100;
   public static final int REQUEST_CODE_ROUTE = 1000;
   public static final int REQUEST_CODE_CARPOOL_LIST = 1001;
   public static final int REQUEST_CODE_CARPOOL_GATHER = 1002;
   public static final int REQUEST_CODE_PICK_LOCATION = 1003;
   public static final int REQUEST_CODE_ADD_TEXT = 1004;
   public static final int REQUEST_CODE_ADD_PHRASE = 1005;
   public static final int REQUEST_CODE_SPARE = 1006;
   /**
    * Panel item type names. dispatchFeatureClick and the panel listeners compare entity types
    * against the literals "location" and "choose_at", which equal TYPE_LOCATION and
    * TYPE_CHOOSE_AT.
    */
   public static final String TYPE_CALL = "call";
   public static final String TYPE_THANKS_FEE = "thanks_fee";
   public static final String TYPE_FEE = "fee";
   public static final String TYPE_LOCATION = "location";
   public static final String TYPE_REPORT = "report";
   public static final String TYPE_PEER = "peer";
   public static final String TYPE_TIME = "time";
   public static final String TYPE_CANCEL = "cancel";
   public static final String TYPE_NEGOTIATE = "negotiate";
   public static final String TYPE_GROUP_CHAT = "group_chat";
   public static final String TYPE_CHOOSE_AT = "choose_at";
   /**
    * Limit in countLength units, where characters 1–126 count half and all others count one. The
    * default of 100 allows 200 ASCII characters or 100 CJK characters. lengthWatcher enforces it
    * while typing, checkOverLimit enforces it at send, and showOverLimitToast formats it into the
    * warning.
    */
   public int maxLength = 100;
   /**
    * Fetched from the activity in onCreate. hideKeyboard and the button handlers call it without a
    * null check; showKeyboard alone falls back to fetching it again.
    */
   public InputMethodManager inputMethodManager = null;
   public AtMentionEmojiconEditText inputEdit;
   public ImageView usualButton;
   public ImageView panelButton;
   public ImUnreadConcatDialog unreadDialog = null;
   public MsgUnReadEvent unreadEvent;
   public MaxHeightRecyclerView usualList;
   public TextView sendButton;
   public LinearLayout inputLayout;
   public LinearLayout inputBottomLayout;
   public LinearLayout addPhrasesLayout;
   public ChatPreRideListView preRideList;
   public ChatPanelView chatPanel;
   public ChatPanelView topChatPanel;
   public LinearLayout publishStateLayout;
   public RelativeLayout unreadContainer;
   public ImageView unreadDisImage;
   public TextView unreadTitle;
   public TextView unreadSubtitle;
   public TextView unreadAction;
   public RelativeLayout featureCloseLayout;
   public RecyclerView featureList;
   public VoiceRecordButton voiceButton;
   public ImageView voiceToggleButton;
   public ImageView openFeatureButton;
   public ConstraintLayout featureOpenLayout;
   public View baseline;
   public ImageView closeFeatureButton;
   /**
    * Inputs to IMFeaturePanelAdapter. They are passed in setupFeaturePanel, and setPeerShown,
    * setCanNegotiate and setGroupChatInfo pass them again when they change.
    */
   public boolean peerShown = false;
   public boolean haveRide = false;
   public boolean canNegotiate = false;
   public boolean groupChat = false;
   /**
    * Chooses the tracking key that carries sid: 1 gives receiverCid, 2 gives groupID and 3 gives
    * sid; any other value adds no key.
    */
   public int chatType = 1;
   /**
    * Conversation id from the arguments. It is also the draft key used by saveDraftIfNeeded, which
    * does nothing while it is null or empty.
    */
   public String sid = "";
   public int groupChatId = 0;
   public String groupChatUrl = "";
   public String rideId = "";
   /**
    * Makes sure the common_chat_btn_sw event is tracked at most once per fragment instance,
    * whichever of the several paths first shows the phrase button.
    */
   public boolean usualShown = false;
   /**
    * Replaced in onCreate by the argument list, which is null when newInstance received no
    * messages or another factory was used. applyUsualMessages appends it only when
    * ListUtils.isEmpty reports it non-empty.
    */
   public List<BaseStringEntity> commonMessages = new ArrayList();
   /**
    * The list usualAdapter displays. fetchUsualMessages clears it and refills it with the server
    * phrases, then applyUsualMessages appends commonMessages, so the user's own phrases come
    * first.
    */
   public ArrayList<BaseStringEntity> panelMessages = new ArrayList();
   /**
    * Server entities whose positions onItemDelete uses to look up message_id. deleteUsual removes
    * the same position from this list and from the adapter.
    */
   public List<UsualMessageEntity> usualMessages = new ArrayList();
   public GroupSession rideHost;
   public InputPublisherFragment.EditTextListener editTextListener;
   public boolean haveUsualButton = false;
   public boolean havePreChat = false;
   public boolean haveLocationButton = false;
   public String defaultInput;
   /**
    * Set by the add-phrase dialog buttons just before sendUsualMessage. When true, the success
    * callback also sends the phrase as a chat message.
    */
   public boolean sending = false;
   /**
    * When 2, onCreateView hides the bottom input bar and hideAllPanels leaves the phrase and
    * pre-ride lists alone.
    */
   public int imState;
   public boolean fromMinipg;
   public MeEditDialog addPhrasesDialog;
   /**
    * Number of phrases from the last fetch. It is reset to 0 when a fetch starts, and the
    * add-phrase row refuses to open at 10 or more.
    */
   public int usualCount;
   public Boolean haveThanksFee = Boolean.FALSE;
   public InputPublisherFragment.ChatActionListener actionListener;
   public ChatEventListener panelClickListener;
   public ChatCallbacks.SendMessageListener preRideCallback;
   public IMFeaturePanelAdapter featureAdapter;
   public ChatTempMsgAdapter usualAdapter;
   /**
    * Index of the '@' that opened the current mention query, or -1 when there is none. It is set
    * by mentionWatcher or openMentionPicker and cleared by resetMention.
    */
   public int mentionStart = -1;
   /**
    * Updated only when the keyboard is reported shown, so it keeps the last shown height after the
    * keyboard hides.
    */
   public int keyboardHeight;
   public int businessType;
   public int userRole;
   public int rideStatus;
   @Nullable
   public MemberProvider memberProvider;
   public InputPublisherFragment.DraftLoader draftLoader;
   @Nullable
   public AtMentionPickDialog mentionDialog;
   @Nullable
   public Runnable pendingKeyboardTask;
   /**
    * True while openMentionPicker or replaceWithMention edit the text, so mentionWatcher ignores
    * those edits. lengthWatcher does not check it.
    */
   public boolean textUpdating;
   /**
    * Set by refreshMentionQuery once a picker session starts. While it is false, afterTextChanged
    * in mentionWatcher returns at once and only a fresh '@' can start a session.
    */
   public boolean mentionPicking;
   /**
    * Click handler shared by usualAdapter rows and preRideList rows; preChat tells which list the
    * click came from.
    */
   public ChatTempMsgAdapter.ChatTempMsgListener usualClickListener = new ChatTempMsgAdapter.ChatTempMsgListener() {
      public void onEntityClick(@Nullable BaseStringEntity baseStringEntity, int position, int uid, boolean preChat, int delType) {
         // position + 1 gives a 1-based index, matching the keys getCommonListJson uses for the
         // same panel.
         InputPublisherFragment.this.trackCommonPanelClick(position + 1, baseStringEntity.getString());
         // Everything below requires preRideCallback. Type 1 goes to onSendCustom, types above 1
         // go to onSendCard, and lower types are sent as plain text for pre-chat rows or through
         // actionListener with the repeat limit. Without preRideCallback the click is only
         // tracked.
         int code = baseStringEntity.getMsgType();
         if (InputPublisherFragment.this.preRideCallback != null) {
            if (code == 1) {
               InputPublisherFragment.this.preRideCallback.onSendCustom(baseStringEntity.getString(), uid, code, baseStringEntity.getId(), delType);
            } else if (code > 1) {
               InputPublisherFragment.this.preRideCallback.onSendCard(baseStringEntity.getString(), code, baseStringEntity.getId(), delType);
            } else if (preChat) {
               InputPublisherFragment.this.preRideCallback.onSendPlainText(baseStringEntity.getString());
            } else if (InputPublisherFragment.this.actionListener != null) {
               String content = baseStringEntity.getString();
               // The same phrase may only be sent once every 10 seconds
               if (InputPublisherFragment.this.sentTimes.containsKey(content)) {
                  Long firstTime = (Long)InputPublisherFragment.this.sentTimes.get(content);
                  long time = System.currentTimeMillis();
                  // sec is in whole seconds, truncated. A repeat 4.7 s later gives sec 4 and a
                  // toast asking to wait 6 more seconds. At 10.9 s sec is still 10 and the send is
                  // blocked; from 11 s it goes through.
                  long sec = (time - firstTime) / 1000L;
                  if (sec <= 10L) {
                     ToastUtil.showToastText("已发送，请" + (10L - sec) + "秒后再试");
                     return;
                  }

                  // The timestamp is refreshed only when a send is allowed, so blocked taps do not
                  // extend the wait.
                  InputPublisherFragment.this.sentTimes.put(content, System.currentTimeMillis());
               } else {
                  InputPublisherFragment.this.sentTimes.put(content, System.currentTimeMillis());
               }

               // Saved phrases are sent with type 1; text typed and sent with the send button uses
               // type 2.
               InputPublisherFragment.this.actionListener.sendMessage(baseStringEntity.getString(), 1, InputPublisherFragment.this.havePreChat, baseStringEntity.getId());
            }
         }

      }

      public void onItemDelete(int position) {
         // Deletes only when an entity exists at that row. The position is captured now and used
         // again when the delete response arrives.
         if (InputPublisherFragment.this.usualMessages != null && InputPublisherFragment.this.usualMessages.get(position) != null) {
            InputPublisherFragment.this.deleteUsual(position, ((UsualMessageEntity)InputPublisherFragment.this.usualMessages.get(position)).getMessage_id());
         }

      }
   };
   public HashMap<String, Long> sentTimes = new HashMap();
   public KeyboardStatusWatcher keyboardHelper;
   public final TextWatcher mentionWatcher = new TextWatcher() {
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      // Starts a mention only for one inserted character (before 0, count 1) that is an '@' at a
      // valid spot. Typing "hi @" starts one, typing "a@" does not, and pasting "@bob" (count 4)
      // does not.
      public void onTextChanged(CharSequence s, int start, int before, int count) {
         if (InputPublisherFragment.this.groupChat && InputPublisherFragment.this.memberProvider != null && InputPublisherFragment.this.inputEdit != null && !InputPublisherFragment.this.textUpdating && !InputPublisherFragment.this.mentionPicking) {
            if (before == 0 && count == 1 && start < s.length() && s.charAt(start) == '@' && isAtSymbolAt(s, start)) {
               InputPublisherFragment.this.mentionStart = start;
               InputPublisherFragment.this.refreshMentionQuery();
            }
         }
      }

      // Runs only once a picker session is active, and checks that the '@' is still at
      // mentionStart and the cursor is not before it. Deleting the '@', or an edit before it that
      // shifts it away from mentionStart, ends the session. Otherwise the text between '@' and the
      // cursor becomes the filter.
      public void afterTextChanged(Editable s) {
         if (InputPublisherFragment.this.groupChat && InputPublisherFragment.this.memberProvider != null && InputPublisherFragment.this.inputEdit != null && !InputPublisherFragment.this.textUpdating) {
            if (!InputPublisherFragment.this.mentionPicking) {
               return;
            }

            if (InputPublisherFragment.this.mentionStart < 0 || InputPublisherFragment.this.mentionStart >= s.length() || s.charAt(InputPublisherFragment.this.mentionStart) != '@') {
               InputPublisherFragment.this.resetMention();
               return;
            }

            int selStart = InputPublisherFragment.this.inputEdit.getSelectionStart();
            if (selStart < InputPublisherFragment.this.mentionStart) {
               InputPublisherFragment.this.resetMention();
               return;
            }

            InputPublisherFragment.this.updateMentionText(s, InputPublisherFragment.this.mentionStart, selStart);
         }

      }
   };
   public TextWatcher lengthWatcher = new TextWatcher() {
      private int selectionStart;
      private int selectionEnd;

      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      public void onTextChanged(CharSequence s, int start, int before, int count) {
         // Runs on every change, including setText, so the send, phrase and panel buttons follow
         // the text. replaceWithMention detaches this watcher and calls updateSendButtonState
         // itself afterwards.
         InputPublisherFragment.this.updateSendButtonState(s);
      }

      public void afterTextChanged(Editable s) {
         // Both watchers are detached before trimming so that the deletions do not re-enter this
         // method or count as mention edits.
         this.selectionStart = InputPublisherFragment.this.inputEdit.getSelectionStart();
         this.selectionEnd = InputPublisherFragment.this.inputEdit.getSelectionEnd();
         InputPublisherFragment.this.inputEdit.removeTextChangedListener(this);
         InputPublisherFragment.this.inputEdit.removeTextChangedListener(InputPublisherFragment.this.mentionWatcher);

         // Trim characters before the cursor until the text fits the limit
         while(InputPublisherFragment.this.countLength(s.toString()) > (long)InputPublisherFragment.this.maxLength) {
            // Each pass removes the character just before the cursor, or the selection plus that
            // character, then moves the cursor left by one. For example, with the cursor at 50 the
            // first pass deletes the range 49 to 50.
            s.delete(this.selectionStart - 1, this.selectionEnd);
            --this.selectionStart;
            --this.selectionEnd;
         }

         // The watchers are re-added in the same order as in onCreateView, so lengthWatcher keeps
         // running before mentionWatcher.
         InputPublisherFragment.this.inputEdit.setSelection(this.selectionStart);
         InputPublisherFragment.this.inputEdit.addTextChangedListener(this);
         InputPublisherFragment.this.inputEdit.addTextChangedListener(InputPublisherFragment.this.mentionWatcher);
      }
   };
   /**
    * Delay in milliseconds before the keyboard opens; showKeyboardDelayed passes the same value as
    * a literal 320.
    */
   public static final long SHOW_DELAY_MS = 320L;
   /**
    * Points at the last fragment built by any factory; each factory call replaces it.
    */
   public static InputPublisherFragment sInstance;

   /**
    * An empty label never matches, and an empty query matches any non-empty label. Otherwise the
    * test is a case-insensitive substring match in the default locale, so the query "al" matches
    * the label "All".
    */
   public static boolean matchesQuery(String query, String label) {
      if (TextUtils.isEmpty(label)) {
         return false;
      } else if (TextUtils.isEmpty(query)) {
         return true;
      } else {
         Locale locale = Locale.getDefault();
         String lowerQuery = query.toLowerCase(locale);
         String lowerLabel = label.toLowerCase(locale);
         return lowerLabel.contains(lowerQuery);
      }
   }

   /**
    * The location button is on only when packageMode is 0. The phrase button and list are enabled
    * only for a non-empty commonMessages. This is the one factory that sets the group-chat flag
    * and id; it sets no ride id and no pre-chat flag.
    */
   public static InputPublisherFragment newInstance(String defInput, int packageMode, int businessType, ArrayList<BaseStringEntity> commonMessages, boolean fromMinipg, int imState, int role, int rideStatus, boolean haveRide, boolean isGroupChat, int groupChatId, int chatType, String sid) {
      if (sInstance != null) {
         sInstance = null;
      }

      sInstance = new InputPublisherFragment();
      Bundle bundle = new Bundle();
      bundle.putString("key_default_input", defInput);
      if (packageMode == 0) {
         bundle.putBoolean("key_have_location_btn", true);
      } else {
         bundle.putBoolean("key_have_location_btn", false);
      }

      if (commonMessages != null && commonMessages.size() > 0) {
         bundle.putBoolean("key_have_usual_message_btn", true);
         bundle.putParcelableArrayList("key_common_messages", commonMessages);
      }

      bundle.putBoolean("key_is_from_minipg", fromMinipg);
      bundle.putInt("key_im_state", imState);
      bundle.putInt("key_business_type", businessType);
      bundle.putInt("key_cur_role", role);
      bundle.putInt("key_order_status", rideStatus);
      bundle.putBoolean("key_have_ride", haveRide);
      bundle.putBoolean("key_is_group_chat", isGroupChat);
      bundle.putInt("key_group_chat", groupChatId);
      bundle.putInt("key_chat_type", chatType);
      bundle.putString("key_chat_sid", sid);
      sInstance.setArguments(bundle);
      return sInstance;
   }

   /**
    * Always turns pre-chat on and carries the thanks-fee flag and ride id. It sets no group-chat
    * key, so onCreate reads groupChat as false and mentions are never offered.
    */
   public static InputPublisherFragment newPreChatInstance(String defInput, int packageMode, int businessType, boolean fromMinipg, int imState, Boolean haveThanksFee, int role, int rideStatus, boolean haveRide, String rideId, int chatType, String sid) {
      if (sInstance != null) {
         sInstance = null;
      }

      sInstance = new InputPublisherFragment();
      Bundle bundle = new Bundle();
      bundle.putString("key_default_input", defInput);
      if (packageMode == 0) {
         bundle.putBoolean("key_have_location_btn", true);
      } else {
         bundle.putBoolean("key_have_location_btn", false);
      }

      bundle.putBoolean("key_have_pre_chat", true);
      bundle.putBoolean("key_is_from_minipg", fromMinipg);
      bundle.putInt("key_im_state", imState);
      bundle.putInt("key_business_type", businessType);
      bundle.putBoolean("key_have_thanks_fee", haveThanksFee);
      bundle.putInt("key_cur_role", role);
      bundle.putInt("key_order_status", rideStatus);
      bundle.putBoolean("key_have_ride", haveRide);
      bundle.putString("key_ride_id", rideId);
      bundle.putInt("key_chat_type", chatType);
      bundle.putString("key_chat_sid", sid);
      sInstance.setArguments(bundle);
      return sInstance;
   }

   /**
    * Same keys as newPreChatInstance except fromMinipg, which onCreate then defaults to false.
    */
   public static InputPublisherFragment newRideInstance(String defInput, int packageMode, int businessType, int imState, Boolean haveThanksFee, int role, int rideStatus, boolean haveRide, String rideId, int chatType, String sid) {
      if (sInstance != null) {
         sInstance = null;
      }

      sInstance = new InputPublisherFragment();
      Bundle bundle = new Bundle();
      bundle.putString("key_default_input", defInput);
      if (packageMode == 0) {
         bundle.putBoolean("key_have_location_btn", true);
      } else {
         bundle.putBoolean("key_have_location_btn", false);
      }

      bundle.putBoolean("key_have_pre_chat", true);
      bundle.putInt("key_im_state", imState);
      bundle.putInt("key_business_type", businessType);
      bundle.putBoolean("key_have_thanks_fee", haveThanksFee);
      bundle.putInt("key_cur_role", role);
      bundle.putInt("key_order_status", rideStatus);
      bundle.putBoolean("key_have_ride", haveRide);
      bundle.putString("key_ride_id", rideId);
      bundle.putInt("key_chat_type", chatType);
      bundle.putString("key_chat_sid", sid);
      sInstance.setArguments(bundle);
      return sInstance;
   }

   private void scrollListToTop() {
      // Scrolls the feature list, not the phrase list. It checks for a layout manager first,
      // because scrollToPosition does nothing without one.
      if (this.featureList.getLayoutManager() != null) {
         this.featureList.scrollToPosition(0);
      }

   }

   private void clearMentionDialog() {
      // Passed to the dialog as its dismiss listener, so a dialog closed by the user is not reused
      // by showMentionPicker.
      this.mentionDialog = null;
   }

   public final void onMentionPicked(@Nullable AtMentionPickAdapter.AtMentionItem item) {
      if (item != null && this.isAdded()) {
         AtMentionEmojiconEditText edit = this.findInputEdit();
         if (edit == null) {
            return;
         }

         // Read before resetMention, which sets mentionStart to -1.
         int start = this.mentionStart;
         String nickname = item.nickname;
         // A member with an empty nickname only ends the mention session; the typed '@' and query
         // stay in the text.
         if (TextUtils.isEmpty(nickname)) {
            this.resetMention();
            return;
         }

         this.resetMention();
         edit.getText();
         int selectionEnd = edit.getSelectionStart();
         // The text from the '@' to the cursor is replaced. With "hi @bo" and the cursor at 6, the
         // range 3 to 6 becomes the formatted mention plus a space. A start of -1 is clamped to 0,
         // and an end before the start becomes a plain insert.
         int replaceStart = Math.max(0, start);
         int replaceEnd = Math.max(replaceStart, selectionEnd);
         this.replaceWithMention(item.cid, nickname, item.role, replaceStart, replaceEnd);
         // Delayed rather than immediate, since the pick comes from the dialog that resetMention
         // has just dismissed.
         this.showKeyboardDelayed();
      }
   }

   /**
    * Handles clicks from the horizontal feature list. "location" works only when the location
    * button is enabled, "choose_at" opens the mention picker, and every other type goes to
    * panelClickListener.
    */
   public final void dispatchFeatureClick(int position, ChatPanelEntity entity) {
      String panelType = entity.getType();
      if ("location".equals(panelType)) {
         if (this.haveLocationButton) {
            this.hideKeyboard();
            this.usualList.setVisibility(View.GONE);
            this.hideCommonPanel();
            this.preRideList.setVisibility(View.GONE);
            this.usualButton.setImageResource(R.drawable.icon_im_keyboard);
            this.openLocationPicker();
            // In group chats the event carries the group id and type. Otherwise group type 2 and
            // group type 1 each have their own event, and other types are not tracked.
            if (this.rideHost != null) {
               if (this.groupChat) {
                  Map<String, Object> value = new HashMap();
                  value.put("group_id", this.rideHost.getGroupId());
                  value.put("user_role", this.rideHost.getGroupType());
                  AdTrackUtil.onEvent(this.rideHost.context(), "ddcx_user_im_chat_page_send_location_ck", value);
               } else {
                  int root = this.rideHost.getGroupType();
                  if (root == 2) {
                     AdTrackUtil.onEvent(this.rideHost.context(), "qckd_driver_im_sendlocation_click", (Map)null);
                  } else if (root == 1) {
                     AdTrackUtil.onEvent(this.rideHost.context(), "qckd_passenger_im_sendlocation_click", (Map)null);
                  }
               }
            }
         }
      } else if ("choose_at".equals(panelType)) {
         this.openMentionPicker();
      } else {
         if (this.panelClickListener != null) {
            this.panelClickListener.onPanelItemClick(position, entity);
         }

      }
   }

   public final void refreshMentionQuery() {
      // Hides every other panel so that only the mention picker is open, and sets mentionPicking
      // so that mentionWatcher's afterTextChanged keeps the filter up to date.
      if (this.groupChat && this.memberProvider != null && this.inputEdit != null) {
         this.mentionPicking = true;
         this.preRideList.setVisibility(View.GONE);
         this.usualList.setVisibility(View.GONE);
         this.chatPanel.setVisibility(View.GONE);
         this.hideCommonPanel();
         Editable editable = this.inputEdit.getText();
         int cursor = this.inputEdit.getSelectionStart();
         if (this.mentionStart >= 0 && editable != null && this.mentionStart < editable.length() && editable.charAt(this.mentionStart) == '@') {
            // endForQuery is at least one past the '@', so a cursor at or before the '@' gives an
            // empty query. For example, mentionStart 3 and cursor 3 give 4, and the empty query
            // lists all members.
            int endForQuery = Math.max(cursor, this.mentionStart + 1);
            this.updateMentionText(editable, this.mentionStart, endForQuery);
         } else {
            // With no valid '@' at mentionStart, the unfiltered member list is shown.
            List<MemberInfo> members = this.memberProvider.getMembers();
            List<AtMentionPickAdapter.AtMentionItem> items = this.buildMemberList("", members);
            this.showMentionPicker(items);
         }

      }
   }

   public final void updateMentionText(Editable s, int start, int cursor) {
      // Reads the provider on every call, so member changes appear while the picker is open.
      if (this.memberProvider != null) {
         List<MemberInfo> members = this.memberProvider.getMembers();
         if (members == null) {
            members = new ArrayList();
         }

         // The filter is the text strictly between '@' and the cursor. With "@Li" at index 0 and
         // the cursor at 3 it is "Li"; a cursor at or before start + 1 gives "".
         String query = cursor > start + 1 ? s.subSequence(start + 1, cursor).toString() : "";
         List<AtMentionPickAdapter.AtMentionItem> items = this.buildMemberList(query, members);
         this.showMentionPicker(items);
      }
   }

   /**
    * Has three states. Empty text hides send and shows the phrase and panel buttons where
    * configured. Text with non-blank content or a mention shows send and hides the panel button.
    * Whitespace-only text hides send and shows the phrase button even without a phrase list.
    */
   public final void updateSendButtonState(CharSequence text) {
      if (this.sendButton != null) {
         if (text == null) {
            return;
         }

         int len = text.length();
         if (len == 0) {
            this.sendButton.setVisibility(View.GONE);
            if (this.haveUsualButton || this.havePreChat) {
               this.usualButton.setVisibility(View.VISIBLE);
               if (!this.usualShown) {
                  this.usualShown = true;
                  this.trackPanelEvent("ddcx_user_im_chat_page_common_chat_btn_sw");
               }
            }

            if (this.businessType != 3 && this.haveLocationButton && this.panelButton.getVisibility() == View.GONE) {
               this.panelButton.setVisibility(View.VISIBLE);
            }
         } else if (this.getInputText().trim().length() != 0 || hasMentionSpans(text)) {
            this.sendButton.setVisibility(View.VISIBLE);
            // Tracked on every change that leaves sendable text, not only when the button first
            // appears.
            this.trackPanelEvent("ddcx_user_im_chat_page_send_btn_sw");
            this.usualButton.setVisibility(this.haveUsualButton || this.havePreChat ? View.VISIBLE : View.GONE);
            if (this.usualButton.getVisibility() == View.VISIBLE && !this.usualShown) {
               this.usualShown = true;
               this.trackPanelEvent("ddcx_user_im_chat_page_common_chat_btn_sw");
            }

            if (this.panelButton.getVisibility() == View.VISIBLE) {
               this.panelButton.setVisibility(View.GONE);
            }
         } else {
            this.sendButton.setVisibility(View.GONE);
            this.usualButton.setVisibility(View.VISIBLE);
            if (!this.usualShown) {
               this.usualShown = true;
               this.trackPanelEvent("ddcx_user_im_chat_page_common_chat_btn_sw");
            }

            if (this.businessType != 3 && this.haveLocationButton && this.panelButton.getVisibility() == View.GONE) {
               this.panelButton.setVisibility(View.VISIBLE);
            }
         }

      }
   }

   public final void showKeyboardDelayed() {
      // Cancels any pending show, reuses the stored runnable or creates one, and posts it with a
      // 320 ms delay on the decor view. cancelKeyboardShow can still withdraw it.
      Activity activity = this.getActivity();
      if (activity != null && this.findInputEdit() != null) {
         this.cancelKeyboardShow();
         if (this.pendingKeyboardTask == null) {
            this.pendingKeyboardTask = this::showKeyboard;
         }

         activity.getWindow().getDecorView().postDelayed(this.pendingKeyboardTask, 320L);
      }
   }

   public final void showKeyboardNow() {
      Activity activity = this.getActivity();
      if (activity != null && this.findInputEdit() != null) {
         this.cancelKeyboardShow();
         // The method reference posted here is not stored in pendingKeyboardTask, so a later
         // cancelKeyboardShow cannot remove it.
         activity.getWindow().getDecorView().post(this::showKeyboard);
      }
   }

   public static boolean isSelfCid(@Nullable String cid) {
      // Empty cids and the all-members pseudo-cid never match. Otherwise the cid is compared with
      // the logged-in user's cid, and an empty own cid matches nothing.
      if (!TextUtils.isEmpty(cid) && !"__at_all_members__".equals(cid)) {
         String selfCid = UserManager.getCid();
         return !TextUtils.isEmpty(selfCid) && selfCid.equals(cid);
      } else {
         return false;
      }
   }

   public void saveDraft(String sid) {
      // Text that is blank and has no mentions deletes the draft. Text equal to defaultInput is
      // neither saved nor deleted, so any earlier draft stays. Only the plain string is stored;
      // mention spans are lost.
      if (this.inputEdit != null && !TextUtils.isEmpty(sid)) {
         String content = this.inputEdit.getText().toString();
         boolean hasMentionSpans = hasMentionSpans(this.inputEdit.getText());
         if (!TextUtils.isEmpty(content.trim()) || hasMentionSpans) {
            if (!content.equals(this.defaultInput)) {
               ChatDraftStore.saveDraft(sid, content);
            }
         } else {
            ChatDraftStore.deleteDraft(sid);
         }

      }
   }

   public final void saveDraftIfNeeded() {
      // Called from onPause, using the sid taken from the arguments.
      if (!TextUtils.isEmpty(this.sid)) {
         this.saveDraft(this.sid);
      }

   }

   public final void scrollUsualToTop() {
      if (this.featureList != null) {
         this.featureList.post(this::scrollListToTop);
      }
   }

   public void setMemberProvider(@Nullable MemberProvider memberProvider) {
      this.memberProvider = memberProvider;
      // Mention detection needs both groupChat and a provider. Clearing either ends any open
      // picker session.
      if (!this.groupChat || memberProvider == null) {
         this.resetMention();
      }

   }

   public void setPreRideCallback(ChatCallbacks.SendMessageListener preRideCallback) {
      this.preRideCallback = preRideCallback;
      // Only reaches the list when the view already exists; onCreateView does not pass a stored
      // callback on, so call this after the view is created.
      if (this.preRideList != null) {
         this.preRideList.setPreRideListCallback(preRideCallback);
      }

   }

   public void setCanNegotiate(boolean canNegotiate) {
      this.canNegotiate = canNegotiate;
      if (this.getArguments() != null) {
         // Writing the value into the arguments lets onCreate restore it if the fragment is
         // re-created.
         this.getArguments().putBoolean("key_can_negotiate", canNegotiate);
      }

      if (this.featureAdapter != null) {
         this.featureAdapter.refreshItems(true, this.userRole, this.rideStatus, this.haveRide, this.groupChat, this.groupChatId, this.groupChatUrl, this.peerShown, this.canNegotiate);
         this.scrollUsualToTop();
      }

   }

   public void setUserRole(int userRole) {
      this.userRole = userRole;
   }

   public void setPreRideData(ArrayList<BaseStringEntity> entityList, int imState) {
      if (this.preRideList != null) {
         // Passes both the new imState and this fragment's own imState to the list; the field
         // itself is not changed.
         this.preRideList.setData(entityList, imState, this.imState, this.usualClickListener);
      }

   }

   public void setEditTextListener(InputPublisherFragment.EditTextListener editTextListener) {
      this.editTextListener = editTextListener;
   }

   public void setDraftLoader(InputPublisherFragment.DraftLoader loader) {
      this.draftLoader = loader;
      // If the view already exists the draft loads now. Otherwise onViewCreated loads it, so a
      // loader set early runs once.
      if (loader != null && this.inputEdit != null) {
         loader.loadDraft();
      }

   }

   public void setPeerShown(boolean isShow) {
      this.peerShown = isShow;
      if (this.featureAdapter != null) {
         this.featureAdapter.setShowPeerTips(isShow);
         this.scrollUsualToTop();
      }

      if (this.chatPanel != null) {
         this.chatPanel.setPeerData(this.peerShown);
         // The bottom panel gets haveLocationButton and the top panel gets haveUsualButton, the
         // same values onViewCreated uses.
         this.chatPanel.updatePanelItem(0, 2, this.haveLocationButton, -1);
      }

      if (this.topChatPanel != null) {
         this.topChatPanel.setPeerData(this.peerShown);
         this.topChatPanel.updatePanelItem(0, 2, this.haveUsualButton, -1);
      }

   }

   public void setMaxLength(int len) {
      this.maxLength = len;
   }

   public final void applyUsualMessages(List<UsualMessageEntity> list) {
      // Appends commonMessages after whatever panelMessages already holds. Callers clear
      // panelMessages first, so the result is the fetched phrases followed by the common messages.
      if (!ListUtils.isEmpty(this.commonMessages)) {
         this.panelMessages.addAll(this.commonMessages);
      }

      this.usualMessages = list;
      // A new adapter and layout manager are created on every call. The adapter is given
      // panelMessages itself, so later changes to that list show after notifyDataSetChanged.
      this.usualAdapter = new ChatTempMsgAdapter(-1, this.panelMessages, this.usualClickListener);
      LinearLayoutManager manager = new LinearLayoutManager(this.getContext(), 1, false);
      this.usualList.setLayoutManager(manager);
      this.usualList.setAdapter(this.usualAdapter);
      this.trackPanelEvent("ddcx_user_im_chat_page_common_chat_panel_sw");
   }

   public void setPanelClickListener(ChatEventListener chatPanelClick) {
      this.panelClickListener = chatPanelClick;
   }

   /**
    * Posts a new phrase to the server. On success it closes the progress and phrase dialogs, sends
    * the phrase as a chat message when sending is true, and refetches the list. On failure or
    * network error only the progress dialog closes, so the phrase dialog stays open for a retry.
    */
   public void sendUsualMessage(final String usualContent) {
      Map<String, String> params = new HashMap();
      params.put("user_cid", UserManager.getCid());
      params.put("message", usualContent);
      NetClient.HttpCallback<BaseEntity> callback = new NetClient.HttpCallback<BaseEntity>() {
         public void onResponse(BaseEntity entity) {
            InputPublisherFragment.this.dismissProgressDialog();
            if (InputPublisherFragment.this.addPhrasesDialog != null) {
               InputPublisherFragment.this.addPhrasesDialog.dismiss();
            }

            if (InputPublisherFragment.this.sending && InputPublisherFragment.this.actionListener != null) {
               InputPublisherFragment.this.actionListener.sendMessage(usualContent, 1, InputPublisherFragment.this.havePreChat, 0);
               ToastUtil.showToastText("已发送");
            } else if (entity != null) {
               ToastUtil.showToastText("常用语添加成功");
            }

            InputPublisherFragment.this.fetchUsualMessages();
         }

         public void onFail(BaseEntity entity) {
            super.onFail(entity);
            InputPublisherFragment.this.dismissProgressDialog();
         }

         public void onNetError(Exception e) {
            super.onNetError(e);
            InputPublisherFragment.this.dismissProgressDialog();
         }
      };
      ChannelHelper.getInstance().postAsync("carpool/base/message/usual", params, callback);
   }

   public void setVoiceRecordListener(VoiceRecordButton.OnRecordListener onRecordListener) {
      this.voiceRecordListener = onRecordListener;
   }

   @NonNull
   public final List<AtMentionPickAdapter.AtMentionItem> buildMemberList(String query, List<MemberInfo> members) {
      List<AtMentionPickAdapter.AtMentionItem> items = new ArrayList();
      if (members == null) {
         return items;
      } else {
         String allLabel = ResourceUtil.getInstance().getStringById(R.string.im_at_all_members);
         // query must not be null. The default locale is used, so matching is case-insensitive in
         // the same way as matchesQuery.
         String loweredQuery = query.toLowerCase(Locale.getDefault());
         String selfCid = UserManager.getCid();
         int memberCount = 0;

         for (MemberInfo member : members) {
            if (member != null && !TextUtils.isEmpty(member.displayName) && (TextUtils.isEmpty(selfCid) || !selfCid.equals(member.cid))) {
               ++memberCount;
            }
         }

         if (matchesQuery(query, allLabel)) {
            items.add(AtMentionPickAdapter.AtMentionItem.createAllMembers("__at_all_members__", allLabel, memberCount));
         }

         for (MemberInfo member : members) {
            if (member != null && !TextUtils.isEmpty(member.displayName) && (TextUtils.isEmpty(selfCid) || !selfCid.equals(member.cid))) {
               String markedName = MentionFormatter.formatMention(this.getContext(), member.role, member.displayName);
               // A member matches on either the raw display name or the role-formatted name, so a
               // query that matches only the role marker still finds the member.
               if (query.isEmpty() || member.displayName.toLowerCase(Locale.getDefault()).contains(loweredQuery) || markedName.toLowerCase(Locale.getDefault()).contains(loweredQuery)) {
                  items.add(AtMentionPickAdapter.AtMentionItem.createMember(member.cid, member.displayName, member.role, member.avatar, member.startTime, member.startAddr, member.dstAddr));
               }
            }
         }

         return items;
      }
   }

   public void setVoiceStateListener(VoiceRecordButton.OnRecordStateChangeListener onRecordStateChangeListener) {
      this.voiceStateListener = onRecordStateChangeListener;
   }

   // ASCII characters count as half a unit, everything else as one
   public final long countLength(CharSequence c) {
      // Math.round rounds halves up. Three ASCII characters give 1.5, which rounds to 2; "ab" plus
      // one CJK character gives 2. With the default limit, 201 ASCII characters give 100.5, which
      // rounds to 101 and is over the limit.
      double len = 0.0D;

      for(int i = 0; i < c.length(); ++i) {
         char temp = c.charAt(i);
         len += temp > 0 && temp < 127 ? 0.5D : 1.0D;
      }

      return Math.round(len);
   }

   public void setInputText(final CharSequence text) {
      if (this.inputEdit != null) {
         // Posted so that it runs after work already queued on the edit. The cursor is moved to
         // the end of the new text.
         this.inputEdit.post(new Runnable() {
            public void run() {
               InputPublisherFragment.this.inputEdit.setText(text);
               InputPublisherFragment.this.inputEdit.setSelection(text.length());
            }
         });
      }

   }

   public final void cancelKeyboardShow() {
      Activity activity = this.getActivity();
      // The pending task is removed only while an activity exists; without one the field is left
      // as it is.
      if (this.pendingKeyboardTask != null && activity != null) {
         activity.getWindow().getDecorView().removeCallbacks(this.pendingKeyboardTask);
         this.pendingKeyboardTask = null;
      }

   }

   public boolean checkOverLimit() {
      // Called by the send button: when the text is over the limit it shows the toast and blocks
      // the send, keeping the text.
      if (this.isOverLimit()) {
         this.showOverLimitToast();
         return true;
      } else {
         return false;
      }
   }

   public void showAddPhrasesDialog(String defaultInput) {
      // Focus is cleared so the keyboard goes to the dialog's field. The phrase is capped at 25
      // characters by the dialog.
      this.inputEdit.clearFocus();
      this.addPhrasesDialog = MeEditDialog.newInstance(false);
      this.addPhrasesDialog.setTwoButtons(true);
      this.addPhrasesDialog.setTitle("添加常用语");
      this.addPhrasesDialog.setLeftText("添加");
      this.addPhrasesDialog.setRightText("添加并发送");
      this.addPhrasesDialog.setHint("请输入你想添加的常用语");
      this.addPhrasesDialog.setCanPaste(true);
      if (!StringUtils.isEmpty(defaultInput)) {
         this.addPhrasesDialog.setText(defaultInput);
      }

      this.addPhrasesDialog.setMaxLength(25);
      this.addPhrasesDialog.setButtonClickListener(new MeEditDialog.ButtonClickListener() {
         // Both buttons reject empty text and an offline network before posting. The left button
         // only adds the phrase (sending false); the right one adds it and sends it (sending true)
         // and tracks the click.
         public void onLeftClick(String text) {
            if (StringUtils.isEmpty(text)) {
               ToastUtil.showToastText("请输入你想添加的常用语");
            } else if (!NetUtil.isNetworkAvailable(InputPublisherFragment.this.getActivity())) {
               ToastUtil.showToastResource(R.string.net_unavailable);
            } else {
               InputPublisherFragment.this.showProgressDialog("");
               InputPublisherFragment.this.sending = false;
               InputPublisherFragment.this.sendUsualMessage(text);
            }

         }

         public void onRightClick(String text) {
            if (StringUtils.isEmpty(text)) {
               ToastUtil.showToastText("请输入你想添加的常用语");
            } else if (!NetUtil.isNetworkAvailable(InputPublisherFragment.this.getActivity())) {
               ToastUtil.showToastResource(R.string.net_unavailable);
            } else {
               InputPublisherFragment.this.showProgressDialog("");
               InputPublisherFragment.this.sending = true;
               InputPublisherFragment.this.sendUsualMessage(text);
               Map<String, Object> value = new HashMap();
               // The same chatType-to-key mapping as trackPanelEvent.
               if (InputPublisherFragment.this.chatType == 1) {
                  value.put("receiverCid", InputPublisherFragment.this.sid);
               } else if (InputPublisherFragment.this.chatType == 2) {
                  value.put("groupID", InputPublisherFragment.this.sid);
               } else if (InputPublisherFragment.this.chatType == 3) {
                  value.put("sid", InputPublisherFragment.this.sid);
               }

               AdTrackUtil.onEvent(InputPublisherFragment.this.getActivity(), "ckd_service_click_addSend_oftenWords", value);
            }

         }
      });
      this.addPhrasesDialog.show(this.getActivity().getSupportFragmentManager(), "showAddPhrasesDialog");
   }

   public void hideAllPanels() {
      // Also ends any mention session. When imState is 2 the phrase and pre-ride lists and the
      // phrase icon are left unchanged.
      this.hideKeyboard();
      this.resetMention();
      this.hideCommonPanel();
      this.chatPanel.setVisibility(View.GONE);
      if (this.imState != 2) {
         this.usualList.setVisibility(View.GONE);
         this.preRideList.setVisibility(View.GONE);
         this.usualButton.setImageResource(R.drawable.icon_im_common_words);
      }

   }

   /**
    * The server delete uses message_id. On any response, even a null one, the row at the captured
    * position is removed from both the adapter and usualMessages; the success toast appears only
    * for a non-null response.
    */
   public final void deleteUsual(final int position, int messageId) {
      Map<String, String> params = new HashMap();
      params.put("user_cid", UserManager.getCid());
      params.put("message_id", "" + messageId);
      NetClient.HttpCallback<BaseEntity> callback = new NetClient.HttpCallback<BaseEntity>() {
         // Returning true here asks NetClient to show its own network-error toast, on top of the
         // one in onNetError.
         public boolean isForceNetErrorToast() {
            return true;
         }

         public void onResponse(BaseEntity response) {
            if (response != null) {
               ToastUtil.showToastText("常用语删除成功");
            }

            InputPublisherFragment.this.usualAdapter.removeItem(position);
            InputPublisherFragment.this.usualMessages.remove(position);
         }

         public void onNetError(Exception e) {
            super.onNetError(e);
            ToastUtil.showToastText("删除失败，请稍后再试");
         }

         public void onFail(BaseEntity entity) {
            super.onFail(entity);
         }
      };
      ChannelHelper.getInstance().deleteAsync("carpool/base/message/usual", params, callback);
   }

   public final void showKeyboard() {
      // Cleared first, because this runnable is the task that was pending.
      this.pendingKeyboardTask = null;
      AtMentionEmojiconEditText edit = this.findInputEdit();
      if (edit != null && this.isAdded()) {
         // Does nothing while the voice button is showing. Otherwise it makes the edit visible,
         // focuses it and forces the keyboard open, fetching the manager again if the field is
         // null.
         if (this.voiceButton == null || this.voiceButton.getVisibility() != View.VISIBLE) {
            if (edit.getVisibility() != View.VISIBLE) {
               edit.setVisibility(View.VISIBLE);
            }

            edit.requestFocus();
            InputMethodManager imm = this.inputMethodManager;
            if (imm == null) {
               Activity activity = this.getActivity();
               if (activity != null) {
                  imm = (InputMethodManager)activity.getSystemService("input_method");
               }
            }

            if (imm != null) {
               imm.showSoftInput(edit, InputMethodManager.SHOW_FORCED);
            }

         }
      }
   }

   public final void hideCommonPanel() {
      // Hides only the add-phrase row; callers hide usualList themselves. The adapter is refreshed
      // each time.
      this.addPhrasesLayout.setVisibility(View.GONE);
      if (this.usualAdapter != null) {
         this.usualAdapter.notifyDataSetChanged();
      }

   }

   public final void showOverLimitToast() {
      ToastUtil.showToastText(String.format(ResourceUtil.getInstance().getStringById(R.string.common_edit_text_toast), this.maxLength));
   }

   public final void dismissMentionDialog() {
      // When the stored dialog is missing or not added, the one in the child fragment manager is
      // found under the tag showMentionPicker uses.
      AtMentionPickDialog dialog = this.mentionDialog;
      if ((dialog == null || !dialog.isAdded()) && this.isAdded()) {
         Fragment fragment = this.getChildFragmentManager().findFragmentByTag("AtMentionPickDialog");
         if (fragment instanceof AtMentionPickDialog) {
            dialog = (AtMentionPickDialog)fragment;
         }
      }

      if (dialog != null && dialog.isAdded()) {
         dialog.dismiss();
      }

   }

   public final void showMentionPicker(List<AtMentionPickAdapter.AtMentionItem> items) {
      // An empty or null list closes the picker. A picker that is already showing is updated in
      // place; otherwise a new one is built and shown in the child fragment manager.
      if (this.isAdded() && this.getChildFragmentManager() != null) {
         if (items != null && !items.isEmpty()) {
            if (this.mentionDialog != null && this.mentionDialog.isShowing()) {
               this.mentionDialog.updateItems(items);
            } else {
               this.mentionDialog = new AtMentionPickDialog();
               this.mentionDialog.setItems(items);
               this.mentionDialog.setPickListener((item) -> {
                  this.onMentionPicked(item);
               });
               this.mentionDialog.setOnDismissListener(() -> {
                  this.clearMentionDialog();
               });
               this.mentionDialog.show(this.getChildFragmentManager(), "AtMentionPickDialog");
            }
         } else {
            this.dismissMentionDialog();
         }

      }
   }

   public final void trackPanelEvent(String eventName) {
      // Every panel event carries role, ride id, ride status and the chatType-specific sid key.
      Map<String, Object> map = new HashMap();
      map.put("user_role", this.userRole);
      map.put("ride_id", this.rideId);
      map.put("ride_status", this.rideStatus);
      if (this.chatType == 1) {
         map.put("receiverCid", this.sid);
      } else if (this.chatType == 2) {
         map.put("groupID", this.sid);
      } else if (this.chatType == 3) {
         map.put("sid", this.sid);
      }

      // Only the panel-shown event carries the full phrase list as JSON.
      if (eventName.equals("ddcx_user_im_chat_page_common_chat_panel_sw")) {
         map.put("common_list", this.getCommonListJson());
      }

      AdTrackUtil.onEvent(this.getContext(), eventName, map);
   }

   public final void trackCommonPanelClick(int pos, String content) {
      Map<String, Object> map = new HashMap();
      map.put("user_role", this.userRole);
      map.put("ride_id", this.rideId);
      map.put("ride_status", this.rideStatus);
      if (this.chatType == 1) {
         map.put("receiverCid", this.sid);
      } else if (this.chatType == 2) {
         map.put("groupID", this.sid);
      } else if (this.chatType == 3) {
         map.put("sid", this.sid);
      }

      map.put("content", content);
      // common_index is 1-based and matches the keys in getCommonListJson.
      map.put("common_index", pos);
      AdTrackUtil.onEvent(this.getContext(), "ddcx_user_im_chat_page_common_chat_panel_ck", map);
   }

   public boolean isHaveUsualBtn() {
      return this.haveUsualButton;
   }

   public final void openMentionPicker() {
      // Requires a group chat, a member provider, the edit and a context. It leaves voice mode and
      // opens the keyboard, then inserts an '@' at the cursor and starts a picker session with an
      // empty query.
      if (this.groupChat && this.memberProvider != null && this.inputEdit != null && this.getContext() != null) {
         this.preRideList.setVisibility(View.GONE);
         this.usualList.setVisibility(View.GONE);
         this.chatPanel.setVisibility(View.GONE);
         this.hideCommonPanel();
         if (this.havePreChat || this.haveUsualButton) {
            this.usualButton.setImageResource(R.drawable.icon_im_common_words);
         }

         if (this.voiceButton != null && this.voiceButton.getVisibility() == View.VISIBLE) {
            this.voiceToggleButton.setImageDrawable(this.getContext().getDrawable(R.drawable.icon_im_voice_button));
            this.voiceButton.setVisibility(View.GONE);
            this.inputEdit.setVisibility(View.VISIBLE);
         }

         this.inputEdit.requestFocus();
         if (this.inputMethodManager != null) {
            this.inputMethodManager.showSoftInput(this.inputEdit, 1);
         }

         EventBusHelper.post(new ScrollEvent());
         // The smaller end of the selection is used, so with a range selected the '@' goes before
         // it and nothing is replaced. The value is then clamped into 0 to length.
         int start = Math.min(this.inputEdit.getSelectionStart(), this.inputEdit.getSelectionEnd());
         if (start < 0) {
            start = 0;
         }

         Editable editable = this.inputEdit.getText();
         if (start > editable.length()) {
            start = editable.length();
         }

         // textUpdating keeps mentionWatcher from treating this inserted '@' as typed.
         // lengthWatcher still runs and can trim the text.
         this.textUpdating = true;

         try {
            editable.insert(start, "@");
            this.mentionStart = start;
            this.refreshMentionQuery();
            int newCursor = start + 1;
            this.inputEdit.setSelection(newCursor);
            // Run again after the cursor moves past the '@', so the picker ends on the empty
            // query, which lists all members.
            this.updateMentionText(editable, this.mentionStart, newCursor);
         } finally {
            this.textUpdating = false;
         }

      }
   }

   // An '@' starts a mention only at the beginning or after a non-alphanumeric character
   public static boolean isAtSymbolAt(CharSequence text, int index) {
      // A letter or digit of any script blocks a mention, so '@' is accepted in "x @" and at index
      // 0, but rejected in "a@b" and after a CJK character.
      if (index >= 0 && index < text.length() && text.charAt(index) == '@') {
         return index == 0 ? true : !Character.isLetterOrDigit(text.charAt(index - 1));
      } else {
         return false;
      }
   }

   /**
    * Shows the strip and chooses the title and subtitle by otherRole: 1, 2 or any other value.
    * Each call replaces the action listener with one that uses this event and listener, and tracks
    * a view event.
    */
   public void showUnreadPanel(final MsgUnReadEvent event, final int otherRole, final InputPublisherFragment.UnreadClickListener listener) {
      this.unreadEvent = event;
      if (this.unreadContainer.getVisibility() == View.GONE) {
         this.unreadContainer.setVisibility(View.VISIBLE);
      }

      if (otherRole == 1) {
         this.unreadTitle.setText("语音通知车主");
         this.unreadSubtitle.setText("若车主长时间未读，平台将为你联系。");
      } else if (otherRole == 2) {
         this.unreadTitle.setText("语音通知乘客");
         this.unreadSubtitle.setText("若乘客长时间未读，平台将为你联系。");
      } else {
         this.unreadTitle.setText("语音通知对方");
         this.unreadSubtitle.setText("若对方长时间未读，平台将为你联系。");
      }

      this.unreadAction.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            CydeZaHelp.trackViewOnClick(v);
            if (listener != null) {
               listener.onUnreadClick(event);
            }

            Map<String, Object> value = new HashMap();
            value.put("type", 1);
            value.put("role", otherRole);
            if (InputPublisherFragment.this.rideHost != null) {
               // The ride id reported here is the host's group name.
               value.put("ride_id", InputPublisherFragment.this.rideHost.getGroupName());
            }

            AdTrackUtil.onEvent(InputPublisherFragment.this.getActivity(), "qckd_contact_driver_click", value);
         }
      });
      Map<String, Object> map = new HashMap();
      map.put("role", otherRole);
      AdTrackUtil.onEvent(this.getActivity(), "qckd_driver_unread_message_view", map);
   }

   public String getCommonListJson() {
      // Keys are 1-based positions, so a panel of ["a","b"] gives the entries 1→"a" and 2→"b", the
      // same numbering as common_index.
      Map<Integer, String> list = new HashMap();

      for(int i = 0; i < this.panelMessages.size(); ++i) {
         list.put(i + 1, ((BaseStringEntity)this.panelMessages.get(i)).getString());
      }

      return GsonUtil.toJson(list);
   }

   public final void openLocationPicker() {
      // An A/B flag picks between the routed map page, which gets the current location as JSON,
      // and MapEditAddressActivity. Both are started with REQUEST_CODE_PICK_LOCATION.
      if (AbTestFeatures.INSTANCE.isAddressSelectStatic()) {
         HashMap<String, Object> params = new HashMap();
         params.put("startLocation", GsonUtil.toJson(LocationManager.getInstance().buildMapPointEntity()));
         params.put("endLocation", "");
         params.put("jump_tag", 1);
         params.put("source", 2);
         params.put("is_single_choose", 1);
         ThreshPageRouter.INSTANCE.openPage(this.getActivity(), MapSelectPointActivity.selectAddressPageUrl, REQUEST_CODE_PICK_LOCATION, params, 0);
      } else {
         MapEditAddressActivity.launchFromFragment(this, null, "输入搜索位置", REQUEST_CODE_PICK_LOCATION);
      }

   }

   public String getInputText() {
      // Returns "" once onDestroyView has nulled the edit. The text is returned as a plain string,
      // without its spans.
      return this.inputEdit != null ? this.inputEdit.getText().toString() : "";
   }

   @Nullable
   public final AtMentionEmojiconEditText findInputEdit() {
      if (this.inputEdit != null) {
         return this.inputEdit;
      } else {
         View root = this.getView();
         if (root == null) {
            return null;
         } else {
            this.inputEdit = (AtMentionEmojiconEditText)root.findViewById(R.id.edt_input);
            return this.inputEdit;
         }
      }
   }

   /**
    * Inserts a mention at the cursor without any '@' query, replacing nothing. It needs a group
    * chat and a non-empty cid and name, ignores the user's own cid, leaves voice mode and opens
    * the keyboard at once.
    */
   public void insertAtMember(@Nullable String cid, @Nullable String displayName, int role) {
      if (this.groupChat && this.inputEdit != null && this.getContext() != null && !TextUtils.isEmpty(cid) && !TextUtils.isEmpty(displayName)) {
         String selfCid = UserManager.getCid();
         if (!TextUtils.isEmpty(selfCid) && selfCid.equals(cid)) {
            return;
         }

         this.resetMention();
         this.preRideList.setVisibility(View.GONE);
         this.usualList.setVisibility(View.GONE);
         this.chatPanel.setVisibility(View.GONE);
         this.hideCommonPanel();
         if (this.voiceButton != null && this.voiceButton.getVisibility() == View.VISIBLE) {
            this.voiceToggleButton.setImageDrawable(this.getContext().getDrawable(R.drawable.icon_im_voice_button));
            this.voiceButton.setVisibility(View.GONE);
            this.inputEdit.setVisibility(View.VISIBLE);
         }

         int cursor = this.inputEdit.getSelectionStart();
         // A negative cursor becomes 0 and a cursor past the end is clamped, so replaceStart
         // equals replaceEnd and the mention is a pure insert.
         int replaceStart = cursor >= 0 ? cursor : 0;
         Editable editable = this.inputEdit.getText();
         if (replaceStart > editable.length()) {
            replaceStart = editable.length();
         }

         int replaceEnd = replaceStart;
         this.replaceWithMention(cid, displayName, role, replaceStart, replaceEnd);
         EventBusHelper.post(new ScrollEvent());
         this.showKeyboardNow();
      }

   }

   public final void replaceWithMention(String cid, String displayName, int role, int replaceStart, int replaceEnd) {
      if (this.inputEdit != null && !TextUtils.isEmpty(displayName)) {
         // The inserted text is '@', the role-formatted name and a trailing space. A start past
         // the end of the text aborts without changing anything.
         String insertText = "@" + MentionFormatter.formatMention(this.getContext(), role, displayName) + " ";
         Editable editable = this.inputEdit.getText();
         if (replaceStart > editable.length()) {
            return;
         }

         if (replaceEnd > editable.length()) {
            replaceEnd = editable.length();
         }

         this.textUpdating = true;
         // Both watchers are detached so the replacement neither starts a new mention nor gets
         // trimmed. The mention can therefore push the text over maxLength, which checkOverLimit
         // still catches at send.
         this.inputEdit.removeTextChangedListener(this.mentionWatcher);
         this.inputEdit.removeTextChangedListener(this.lengthWatcher);

         try {
            editable.replace(replaceStart, replaceEnd, insertText);
            int insertEnd = replaceStart + insertText.length();
            int inputTextColor = this.inputEdit.getCurrentTextColor();
            // Only the user's own cid gets the highlight colour; other mentions use the edit's
            // text colour.
            int highlightColor = isSelfCid(cid) ? ContextCompat.getColor(this.requireContext(), R.color.im_at_mention_message_highlight) : inputTextColor;
            // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text typed at either edge stays outside
            // the mention. With replaceStart 3 and a six-character insert the span covers 3 to 9
            // and the cursor ends at 9.
            editable.setSpan(new MentionSpan(cid, highlightColor), replaceStart, insertEnd, 33);
            this.inputEdit.setSelection(insertEnd);
         } finally {
            // Re-attached in the same order as in onCreateView. The button state is refreshed by
            // hand, since lengthWatcher missed this edit.
            this.inputEdit.addTextChangedListener(this.lengthWatcher);
            this.inputEdit.addTextChangedListener(this.mentionWatcher);
            this.textUpdating = false;
            this.updateSendButtonState(this.inputEdit.getText());
         }

      }
   }

   public static boolean hasMentionSpans(CharSequence text) {
      // A plain String, or any other non-Spanned or empty text, reports no mentions.
      if (text instanceof Spanned && text.length() != 0) {
         Spanned spanned = (Spanned)text;
         MentionSpan[] mentionSpans = (MentionSpan[])spanned.getSpans(0, text.length(), MentionSpan.class);
         return mentionSpans.length > 0;
      } else {
         return false;
      }
   }

   public boolean isOverLimit() {
      // Uses the same half-width counting as lengthWatcher, so the send-time check agrees with the
      // trimming.
      return this.countLength(this.inputEdit.getText().toString()) > (long)this.maxLength;
   }

   public int getUnreadHeight() {
      // Gives 0 when the strip is missing or hidden, so callers can add it to layout offsets
      // without checking.
      return this.unreadContainer != null && this.unreadContainer.getVisibility() == View.VISIBLE ? this.unreadContainer.getHeight() : 0;
   }

   public void setGroupChatInfo(int type, String url) {
      // The type argument is stored as groupChatId. A null url is stored as "". The feature list
      // is rebuilt only once setupFeaturePanel has created it.
      this.groupChatId = type;
      this.groupChatUrl = url == null ? "" : url;
      if (this.featureAdapter != null && this.featureList != null) {
         this.featureAdapter.refreshItems(true, this.userRole, this.rideStatus, this.haveRide, this.groupChat, this.groupChatId, this.groupChatUrl, this.peerShown, this.canNegotiate);
         this.scrollUsualToTop();
      }

   }

   public boolean isUnreadShown() {
      return this.unreadContainer.getVisibility() == View.VISIBLE;
   }

   public void notifyUsualChanged() {
      // Redraws the rows from panelMessages as they now stand.
      if (this.usualAdapter != null) {
         this.usualAdapter.notifyDataSetChanged();
      }

   }

   public final void fetchUsualMessages() {
      Map<String, String> params = new HashMap();
      params.put("user_cid", UserManager.getCid());
      // Reset before the request, so while it is pending the add-phrase row sees 0 phrases.
      this.usualCount = 0;
      NetClient.HttpCallback<UsualMessage> callback = new NetClient.HttpCallback<UsualMessage>() {
         public void onResponse(UsualMessage usualMessage) {
            // Skipped once the fragment is detached. Otherwise each server phrase becomes a row
            // with delType 1, and applyUsualMessages then appends commonMessages after them.
            if (InputPublisherFragment.this.getActivity() != null) {
               InputPublisherFragment.this.panelMessages.clear();
               if (usualMessage != null) {
                  if (usualMessage.getMsg_list() != null && usualMessage.getMsg_list().size() > 0) {
                     InputPublisherFragment.this.usualCount = usualMessage.getMsg_list().size();

                     for(int i = 0; i < usualMessage.getMsg_list().size(); ++i) {
                        BaseStringEntity baseStringEntity = new BaseStringEntity();
                        baseStringEntity.setString(((UsualMessageEntity)usualMessage.getMsg_list().get(i)).getMessage());
                        baseStringEntity.setDelType(1);
                        InputPublisherFragment.this.panelMessages.add(baseStringEntity);
                     }
                  }

                  // A null response clears the panel but does not call applyUsualMessages, so the
                  // adapter is not rebuilt.
                  InputPublisherFragment.this.applyUsualMessages(usualMessage.getMsg_list());
               }

            }
         }

         public void onFail(BaseEntity baseEntity) {
            super.onFail(baseEntity);
            // On failure only commonMessages, if any, are shown.
            InputPublisherFragment.this.panelMessages.clear();
            InputPublisherFragment.this.applyUsualMessages((List)null);
         }

         public void onNetError(Exception e) {
            super.onNetError(e);
            InputPublisherFragment.this.panelMessages.clear();
            InputPublisherFragment.this.applyUsualMessages((List)null);
         }
      };
      ChannelHelper.getInstance().getAsync("carpool/base/message/usual", params, callback);
   }

   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Only RESULT_OK results are handled, and data is read without a null check. Most branches
      // build an ActionEntity, actionid 2, 1 or 3, for actionListener.showActionDialog.
      if (resultCode == Activity.RESULT_OK) {
         switch (requestCode) {
            case REQUEST_CODE_ROUTE:
               if (this.actionListener != null) {
                  String title = data.getStringExtra("title");
                  String message = data.getStringExtra("message");
                  ActionEntity entity = new ActionEntity();
                  entity.actionid = 2;
                  entity.params = new Params();
                  entity.params.tripid = data.getStringExtra("tripid");
                  entity.params.role = UserManager.getUserRole();
                  this.actionListener.showActionDialog(true, title, message, "查看地图", "", 2, entity);
               }
               break;
            case REQUEST_CODE_CARPOOL_LIST:
               if (this.actionListener != null) {
                  String title = data.getStringExtra("title");
                  String message = data.getStringExtra("message");
                  ActionEntity entity = new ActionEntity();
                  entity.actionid = 1;
                  entity.params = new Params();
                  entity.params.setoutid = data.getStringExtra("setoutid");
                  this.actionListener.showActionDialog(false, title, message, "去报名", "", 2, entity);
               }
               break;
            case REQUEST_CODE_CARPOOL_GATHER:
               if (this.actionListener != null) {
                  String message = data.getStringExtra("data");
                  ActionEntity entity = new ActionEntity();
                  entity.actionid = 3;
                  this.actionListener.showActionDialog(true, "求拼车", message, "去召集", "", 2, entity);
               }
               break;
            case REQUEST_CODE_PICK_LOCATION:
               if (this.actionListener != null) {
                  // The point may arrive as a Serializable select_point extra, or as JSON in
                  // select_start; when neither is present nothing is sent.
                  MapPointEntity mapPointEntity = (MapPointEntity)data.getSerializableExtra("select_point");
                  if (mapPointEntity == null && data.getExtras() != null) {
                     mapPointEntity = GsonUtil.fromJson(data.getExtras().getString("select_start"), MapPointEntity.class);
                  }

                  if (mapPointEntity == null) {
                     break;
                  }

                  MediaInfo media = new MediaInfo();
                  LatLng location = mapPointEntity.getLatLng();
                  // Latitude and longitude are sent as strings, together with the long and short
                  // address.
                  media.lat = String.valueOf(location.lat);
                  media.lon = String.valueOf(location.lng);
                  media.address = mapPointEntity.getLong_address();
                  media.shortaddress = mapPointEntity.getShort_address();
                  this.actionListener.sendMedia(media);
               }
               break;
            case REQUEST_CODE_ADD_TEXT:
               String text = data.getStringExtra("message");
               if (this.actionListener != null) {
                  // Text returned from another screen is sent with type 1, the type used for saved
                  // phrases, rather than type 2.
                  this.actionListener.sendMessage(text, 1, this.havePreChat, 0);
               }
               break;
            case REQUEST_CODE_ADD_PHRASE:
               (new Handler()).postDelayed(new Runnable() {
                  public void run() {
                     ToastUtil.showToastText(ResourceUtil.getInstance().getStringById(R.string.add_success));
                  }
               }, 200L);
               break;
            default:
               break;
         }
      }

   }

   public void onAttach(Context context) {
      super.onAttach(context);
      // The host activity supplies both roles when it implements them; otherwise the fields stay
      // null and the sends, dialogs and location tracking that need them are skipped. onDetach
      // clears only actionListener.
      if (context instanceof InputPublisherFragment.ChatActionListener) {
         this.actionListener = (InputPublisherFragment.ChatActionListener)context;
      }

      if (context instanceof GroupSession) {
         this.rideHost = (GroupSession)context;
      }

   }

   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Assumes arguments from one of the factories and an attached activity. Keys a factory did
      // not write fall back to these defaults; canNegotiate is present only after setCanNegotiate.
      this.defaultInput = this.getArguments().getString("key_default_input");
      this.haveUsualButton = this.getArguments().getBoolean("key_have_usual_message_btn", false);
      this.havePreChat = this.getArguments().getBoolean("key_have_pre_chat", false);
      this.fromMinipg = this.getArguments().getBoolean("key_is_from_minipg", false);
      this.imState = this.getArguments().getInt("key_im_state");
      this.commonMessages = this.getArguments().getParcelableArrayList("key_common_messages");
      this.haveLocationButton = this.getArguments().getBoolean("key_have_location_btn", false);
      this.inputMethodManager = (InputMethodManager)this.getActivity().getSystemService("input_method");
      this.businessType = this.getArguments().getInt("key_business_type", 1);
      this.haveThanksFee = Boolean.valueOf(this.getArguments().getBoolean("key_have_thanks_fee", false));
      this.userRole = this.getArguments().getInt("key_cur_role", 1);
      this.rideStatus = this.getArguments().getInt("key_order_status", 0);
      this.haveRide = this.getArguments().getBoolean("key_have_ride", false);
      this.canNegotiate = this.getArguments().getBoolean("key_can_negotiate", false);
      this.groupChat = this.getArguments().getBoolean("key_is_group_chat", false);
      this.groupChatId = this.getArguments().getInt("key_group_chat", 0);
      this.rideId = this.getArguments().getString("key_ride_id", "");
      this.chatType = this.getArguments().getInt("key_chat_type", 1);
      this.sid = this.getArguments().getString("key_chat_sid");
   }

   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.input_publisher, container, false);
      this.inputEdit = (AtMentionEmojiconEditText)view.findViewById(R.id.edt_input);
      // Enabled only in group chats, the only case where mentions can be inserted.
      this.inputEdit.setAtomicAtDeletionEnabled(this.groupChat);
      this.sendButton = (TextView)view.findViewById(R.id.btn_send);
      this.usualList = (MaxHeightRecyclerView)view.findViewById(R.id.usual_message_list);
      this.inputLayout = (LinearLayout)view.findViewById(R.id.ll_input);
      this.inputBottomLayout = (LinearLayout)view.findViewById(R.id.ll_input_bottom);
      this.addPhrasesLayout = (LinearLayout)view.findViewById(R.id.ll_add_phrases);
      this.preRideList = (ChatPreRideListView)view.findViewById(R.id.chat_pre_ride_list_view);
      this.chatPanel = (ChatPanelView)view.findViewById(R.id.chat_panel);
      this.topChatPanel = (ChatPanelView)view.findViewById(R.id.chat_panel_top);
      this.publishStateLayout = (LinearLayout)view.findViewById(R.id.ll_input_publish_state);
      this.unreadContainer = (RelativeLayout)view.findViewById(R.id.rl_unread_container);
      this.unreadDisImage = (ImageView)view.findViewById(R.id.img_unread_dis);
      this.unreadTitle = (TextView)view.findViewById(R.id.tv_unread_title);
      this.unreadSubtitle = (TextView)view.findViewById(R.id.tv_unread_subtitle);
      this.unreadAction = (TextView)view.findViewById(R.id.tv_unread_action);
      this.featureCloseLayout = (RelativeLayout)view.findViewById(R.id.rl_feature_close);
      this.featureList = (RecyclerView)view.findViewById(R.id.im_close_feature);
      this.openFeatureButton = (ImageView)view.findViewById(R.id.bt_open_feature);
      this.featureOpenLayout = (ConstraintLayout)view.findViewById(R.id.cl_feature_open);
      this.baseline = view.findViewById(R.id.baseline);
      this.closeFeatureButton = (ImageView)view.findViewById(R.id.bt_close_feature);
      this.voiceButton = (VoiceRecordButton)view.findViewById(R.id.voice_record_button);
      this.voiceToggleButton = (ImageView)view.findViewById(R.id.btn_voice_messages);
      // Read once here; listeners set later do not reach the button.
      this.voiceButton.setOnRecordListener(this.voiceRecordListener);
      this.voiceButton.setOnRecordStateChangeListener(this.voiceStateListener);
      this.startCardAnimation();
      // Group chats have no voice toggle, so voice mode can't be entered there.
      if (this.groupChat) {
         this.voiceToggleButton.setVisibility(View.GONE);
      }

      this.sendButton.setOnClickListener(new View.OnClickListener() {
         public void onClick(View v) {
            CydeZaHelp.trackViewOnClick(v);
            InputPublisherFragment.this.trackPanelEvent("ddcx_user_im_chat_page_send_btn_ck");
            // The text is read as a plain string, so mention spans are not sent. The edit is
            // cleared even when there is no actionListener, but not when the text is over the
            // limit.
            String str = InputPublisherFragment.this.getInputText();
            if (InputPublisherFragment.this.checkOverLimit()) {
               return;
            }

            if (InputPublisherFragment.this.actionListener != null) {
               InputPublisherFragment.this.actionListener.sendMessage(str, 2, InputPublisherFragment.this.havePreChat, 0);
            }

            InputPublisherFragment.this.inputEdit.setText("");
         }
      });
      this.voiceToggleButton.setOnClickListener(new View.OnClickListener() {
         public void onClick(View v) {
            CydeZaHelp.trackViewOnClick(v);
            // Switches between voice and text mode. Leaving voice mode focuses the edit and forces
            // the keyboard; entering it hides the edit, the send button and all panels.
            if (InputPublisherFragment.this.voiceButton.getVisibility() == View.VISIBLE) {
               InputPublisherFragment.this.voiceToggleButton.setImageDrawable(InputPublisherFragment.this.getContext().getDrawable(R.drawable.icon_im_voice_button));
               InputPublisherFragment.this.voiceButton.setVisibility(View.GONE);
               InputPublisherFragment.this.inputEdit.setVisibility(View.VISIBLE);
               InputPublisherFragment.this.inputEdit.requestFocus();
               InputPublisherFragment.this.inputMethodManager.showSoftInput(InputPublisherFragment.this.inputEdit, InputMethodManager.SHOW_FORCED);
               EventBusHelper.post(new ScrollEvent());
               Map<String, Object> map = new HashMap();
               map.put("button_type", 1);
               AdTrackUtil.onEvent(InputPublisherFragment.this.getContext(), "ddcx_user_im_chat_page_input_type_button_ck", map);
            } else {
               InputPublisherFragment.this.voiceToggleButton.setImageDrawable(InputPublisherFragment.this.getContext().getDrawable(R.drawable.icon_im_keyboard));
               InputPublisherFragment.this.voiceButton.setVisibility(View.VISIBLE);
               InputPublisherFragment.this.inputEdit.setVisibility(View.GONE);
               InputPublisherFragment.this.sendButton.setVisibility(View.GONE);
               InputPublisherFragment.this.hideAllPanels();
               Map<String, Object> map = new HashMap();
               map.put("button_type", 2);
               AdTrackUtil.onEvent(InputPublisherFragment.this.getContext(), "ddcx_user_im_chat_page_input_type_button_ck", map);
            }

         }
      });
      this.inputEdit.setOnClickListener(new View.OnClickListener() {
         public void onClick(View v) {
            CydeZaHelp.trackViewOnClick(v);
            // A tap on the edit closes every panel and switches the phrase icon back to its
            // phrase-list state.
            InputPublisherFragment.this.preRideList.setVisibility(View.GONE);
            InputPublisherFragment.this.usualList.setVisibility(View.GONE);
            InputPublisherFragment.this.chatPanel.setVisibility(View.GONE);
            InputPublisherFragment.this.hideCommonPanel();
            if (InputPublisherFragment.this.havePreChat || InputPublisherFragment.this.haveUsualButton) {
               InputPublisherFragment.this.usualButton.setImageResource(R.drawable.icon_im_common_words);
            }

            EventBusHelper.post(new ScrollEvent());
         }
      });
      this.inputEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
         public void onFocusChange(View v, boolean hasFocus) {
            if (InputPublisherFragment.this.editTextListener != null) {
               InputPublisherFragment.this.editTextListener.onFocusChange2(v, hasFocus);
            }

            if (hasFocus) {
               InputPublisherFragment.this.preRideList.setVisibility(View.GONE);
               InputPublisherFragment.this.hideCommonPanel();
               InputPublisherFragment.this.usualList.setVisibility(View.GONE);
               InputPublisherFragment.this.chatPanel.setVisibility(View.GONE);
               // When focus arrives with empty text, the phrase button reappears where phrases
               // exist; business type 3 never shows it.
               if (InputPublisherFragment.this.businessType != 3 && (InputPublisherFragment.this.havePreChat || InputPublisherFragment.this.haveUsualButton) && InputPublisherFragment.this.inputEdit.getText().length() <= 0) {
                  InputPublisherFragment.this.usualButton.setVisibility(View.VISIBLE);
                  InputPublisherFragment.this.usualButton.setImageResource(R.drawable.icon_im_common_words);
               }
            }

         }
      });
      this.inputEdit.setOnTouchListener(new View.OnTouchListener() {
         public boolean onTouch(View v, MotionEvent event) {
            if (InputPublisherFragment.this.editTextListener != null) {
               InputPublisherFragment.this.editTextListener.onTouch2(v, event);
            }

            // Returning false lets the edit handle the touch as usual, for cursor placement and
            // the keyboard.
            return false;
         }
      });
      this.addPhrasesLayout.setOnClickListener(new View.OnClickListener() {
         public void onClick(View v) {
            CydeZaHelp.trackViewOnClick(v);
            // The cap of 10 is checked against usualCount from the last fetch.
            if (InputPublisherFragment.this.usualCount >= 10) {
               ToastUtil.showToastText("常用语已达上限");
            } else {
               Intent intent = new Intent(InputPublisherFragment.this.getContext(), AddPhrasesActivity.class);
               InputPublisherFragment.this.startActivityForResult(intent, REQUEST_CODE_ADD_PHRASE);
            }

         }
      });
      // The order matters: lengthWatcher trims before mentionWatcher reads the cursor and query.
      this.inputEdit.addTextChangedListener(this.lengthWatcher);
      this.inputEdit.addTextChangedListener(this.mentionWatcher);
      // Must be assigned before setText at the end of this method, which fires lengthWatcher and
      // so updateSendButtonState.
      this.usualButton = (ImageView)view.findViewById(R.id.btn_usual_messages);
      this.panelButton = (ImageView)view.findViewById(R.id.btn_panel);
      // Sets the panel that is open first. Business type 3 hides everything, pre-chat opens the
      // pre-ride list, a phrase list opens it with the keyboard hidden (the add-phrase row only
      // outside group chats), and otherwise no panel is open.
      if (this.businessType == 3) {
         this.usualList.setVisibility(View.GONE);
         this.hideCommonPanel();
         this.preRideList.setVisibility(View.GONE);
         this.usualButton.setVisibility(View.GONE);
         this.panelButton.setVisibility(View.GONE);
      } else if (this.havePreChat) {
         this.usualList.setVisibility(View.GONE);
         this.hideCommonPanel();
         this.preRideList.setVisibility(View.VISIBLE);
         this.usualButton.setVisibility(View.VISIBLE);
         this.usualButton.setImageResource(R.drawable.icon_im_keyboard);
      } else if (this.haveUsualButton) {
         this.preRideList.setVisibility(View.GONE);
         if (this.usualList.getVisibility() != View.VISIBLE) {
            this.hideKeyboard();
            this.usualList.setVisibility(View.VISIBLE);
            if (this.groupChat) {
               this.addPhrasesLayout.setVisibility(View.GONE);
            } else {
               this.addPhrasesLayout.setVisibility(View.VISIBLE);
            }

            this.usualButton.setVisibility(View.VISIBLE);
            this.usualButton.setImageResource(R.drawable.icon_im_keyboard);
         }
      } else {
         this.usualList.setVisibility(View.GONE);
         this.hideCommonPanel();
         this.preRideList.setVisibility(View.GONE);
         this.usualButton.setVisibility(View.GONE);
      }

      if (this.usualList.getVisibility() == View.VISIBLE || this.preRideList.getVisibility() == View.VISIBLE) {
         EventBusHelper.post(new HideEvent(false));
      }

      // In state 2 the whole bottom input bar is hidden, and the publish-state row is shown only
      // when there is a phrase list.
      if (this.imState == 2) {
         this.inputBottomLayout.setVisibility(View.GONE);
         if (this.haveUsualButton) {
            this.publishStateLayout.setVisibility(View.VISIBLE);
         }

         this.hideAllPanels();
      } else {
         this.inputBottomLayout.setVisibility(View.VISIBLE);
      }

      this.usualList.addOnScrollListener(new RecyclerView.OnScrollListener() {
         public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // The phrase adapter is refreshed each time scrolling starts or stops.
            if (InputPublisherFragment.this.usualAdapter != null) {
               InputPublisherFragment.this.usualAdapter.notifyDataSetChanged();
            }

         }
      });
      this.panelButton.setOnClickListener(new View.OnClickListener() {
         public void onClick(View v) {
            CydeZaHelp.trackViewOnClick(v);
            // Closes the phrase and pre-ride lists and sets the phrase button to its keyboard
            // icon. It opens the feature panel only if it is hidden; a second tap does not close
            // it.
            if (InputPublisherFragment.this.usualList.getVisibility() == View.VISIBLE) {
               InputPublisherFragment.this.usualList.setVisibility(View.GONE);
               InputPublisherFragment.this.hideCommonPanel();
            }

            if (InputPublisherFragment.this.preRideList.getVisibility() == View.VISIBLE) {
               InputPublisherFragment.this.preRideList.setVisibility(View.GONE);
            }

            if (InputPublisherFragment.this.havePreChat || InputPublisherFragment.this.haveUsualButton) {
               InputPublisherFragment.this.usualButton.setVisibility(View.VISIBLE);
               InputPublisherFragment.this.usualButton.setImageResource(R.drawable.icon_im_keyboard);
            }

            if (InputPublisherFragment.this.chatPanel.getVisibility() == View.GONE) {
               InputPublisherFragment.this.hideKeyboard();
               // Show the panel once the keyboard has gone and the main thread is idle
               (new Handler()).postDelayed(new Runnable() {
                  public void run() {
                     Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                        public boolean queueIdle() {
                           InputPublisherFragment.this.chatPanel.setVisibility(View.VISIBLE);
                           InputPublisherFragment.this.startCardAnimation();
                           EventBusHelper.post(new ScrollEvent());
                           // Returning false runs the idle handler once.
                           return false;
                        }
                     });
                  }
               }, 100L);
            }

         }
      });
      this.usualButton.setOnClickListener(new View.OnClickListener() {
         public void onClick(View v) {
            CydeZaHelp.trackViewOnClick(v);
            InputPublisherFragment.this.trackPanelEvent("ddcx_user_im_chat_page_common_chat_btn_ck");
            // If a panel is open, the first three branches close it and return to the keyboard.
            // With no panel open, the keyboard is hidden and after 100 ms and an idle main thread
            // the pre-ride list (pre-chat) or the phrase list opens at 150 dp, leaving voice mode.
            if (InputPublisherFragment.this.preRideList.getVisibility() == View.VISIBLE) {
               InputPublisherFragment.this.preRideList.setVisibility(View.GONE);
               InputPublisherFragment.this.usualButton.setVisibility(View.VISIBLE);
               if (!InputPublisherFragment.this.usualShown) {
                  InputPublisherFragment.this.usualShown = true;
                  InputPublisherFragment.this.trackPanelEvent("ddcx_user_im_chat_page_common_chat_btn_sw");
               }

               InputPublisherFragment.this.usualButton.setImageResource(R.drawable.icon_im_common_words);
               InputPublisherFragment.this.inputEdit.requestFocus();
               InputPublisherFragment.this.inputMethodManager.showSoftInput(InputPublisherFragment.this.inputEdit, InputMethodManager.SHOW_FORCED);
               EventBusHelper.post(new ScrollEvent());
            } else if (InputPublisherFragment.this.usualList.getVisibility() == View.VISIBLE) {
               InputPublisherFragment.this.usualList.setVisibility(View.GONE);
               InputPublisherFragment.this.hideCommonPanel();
               InputPublisherFragment.this.usualButton.setVisibility(View.VISIBLE);
               if (!InputPublisherFragment.this.usualShown) {
                  InputPublisherFragment.this.usualShown = true;
                  InputPublisherFragment.this.trackPanelEvent("ddcx_user_im_chat_page_common_chat_btn_sw");
               }

               InputPublisherFragment.this.usualButton.setImageResource(R.drawable.icon_im_common_words);
               InputPublisherFragment.this.inputEdit.requestFocus();
               InputPublisherFragment.this.inputMethodManager.showSoftInput(InputPublisherFragment.this.inputEdit, InputMethodManager.SHOW_FORCED);
               EventBusHelper.post(new ScrollEvent());
            } else if (InputPublisherFragment.this.chatPanel.getVisibility() == View.VISIBLE) {
               InputPublisherFragment.this.chatPanel.setVisibility(View.GONE);
               InputPublisherFragment.this.inputEdit.requestFocus();
               InputPublisherFragment.this.usualButton.setVisibility(View.VISIBLE);
               if (!InputPublisherFragment.this.usualShown) {
                  InputPublisherFragment.this.usualShown = true;
                  InputPublisherFragment.this.trackPanelEvent("ddcx_user_im_chat_page_common_chat_btn_sw");
               }

               InputPublisherFragment.this.usualButton.setImageResource(R.drawable.icon_im_common_words);
               InputPublisherFragment.this.inputMethodManager.showSoftInput(InputPublisherFragment.this.inputEdit, InputMethodManager.SHOW_FORCED);
               EventBusHelper.post(new ScrollEvent());
            } else {
               InputPublisherFragment.this.hideKeyboard();
               (new Handler()).postDelayed(new Runnable() {
                  public void run() {
                     Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                        public boolean queueIdle() {
                           int panelHeight;
                           if (InputPublisherFragment.this.havePreChat) {
                              InputPublisherFragment.this.preRideList.setVisibility(View.VISIBLE);
                              // 150 dp is converted to pixels, so the panel has the same physical
                              // height on every screen density.
                              panelHeight = (int) ScreenUtil.dpToPxDefault(150.0F);
                              ViewGroup.LayoutParams params = InputPublisherFragment.this.preRideList.getLayoutParams();
                              params.height = panelHeight;
                              InputPublisherFragment.this.preRideList.setLayoutParams(params);
                           } else {
                              InputPublisherFragment.this.usualList.setVisibility(View.VISIBLE);
                              InputPublisherFragment.this.trackPanelEvent("ddcx_user_im_chat_page_common_chat_panel_sw");
                              if (InputPublisherFragment.this.groupChat) {
                                 InputPublisherFragment.this.addPhrasesLayout.setVisibility(View.GONE);
                              } else {
                                 InputPublisherFragment.this.addPhrasesLayout.setVisibility(View.VISIBLE);
                              }

                              panelHeight = (int)ScreenUtil.dpToPxDefault(150.0F);
                              ViewGroup.LayoutParams params = InputPublisherFragment.this.usualList.getLayoutParams();
                              params.height = panelHeight;
                              InputPublisherFragment.this.usualList.setLayoutParams(params);
                           }

                           InputPublisherFragment.this.startCardAnimation();
                           InputPublisherFragment.this.usualButton.setImageResource(R.drawable.icon_im_keyboard);
                           InputPublisherFragment.this.voiceToggleButton.setImageDrawable(InputPublisherFragment.this.getContext().getDrawable(R.drawable.icon_im_voice_button));
                           InputPublisherFragment.this.voiceButton.setVisibility(View.GONE);
                           InputPublisherFragment.this.inputEdit.setVisibility(View.VISIBLE);
                           EventBusHelper.post(new ScrollEvent());
                           return false;
                        }
                     });
                  }
               }, 100L);
            }

         }
      });
      // Same location handling as dispatchFeatureClick, without the choose_at branch.
      this.chatPanel.setPanelListener(new ChatEventListener() {
         public void onPanelItemClick(int position, ChatPanelEntity entity) {
            String type = entity.getType();
            if ("location".equals(type)) {
               if (InputPublisherFragment.this.haveLocationButton) {
                  InputPublisherFragment.this.hideKeyboard();
                  InputPublisherFragment.this.usualList.setVisibility(View.GONE);
                  InputPublisherFragment.this.hideCommonPanel();
                  InputPublisherFragment.this.preRideList.setVisibility(View.GONE);
                  InputPublisherFragment.this.usualButton.setImageResource(R.drawable.icon_im_keyboard);
                  InputPublisherFragment.this.openLocationPicker();
                  if (InputPublisherFragment.this.rideHost != null) {
                     if (InputPublisherFragment.this.groupChat) {
                        Map<String, Object> value = new HashMap();
                        value.put("group_id", InputPublisherFragment.this.rideHost.getGroupId());
                        value.put("user_role", InputPublisherFragment.this.rideHost.getGroupType());
                        AdTrackUtil.onEvent(InputPublisherFragment.this.rideHost.context(), "ddcx_user_im_chat_page_send_location_ck", value);
                     } else {
                        int root = InputPublisherFragment.this.rideHost.getGroupType();
                        if (root == 2) {
                           AdTrackUtil.onEvent(InputPublisherFragment.this.rideHost.context(), "qckd_driver_im_sendlocation_click", (Map)null);
                        } else if (root == 1) {
                           AdTrackUtil.onEvent(InputPublisherFragment.this.rideHost.context(), "qckd_passenger_im_sendlocation_click", (Map)null);
                        }
                     }
                  }
               }
            } else if (InputPublisherFragment.this.panelClickListener != null) {
               InputPublisherFragment.this.panelClickListener.onPanelItemClick(position, entity);
            }

         }
      });
      // Unlike the bottom panel, location clicks here are always tracked by group type only, even
      // in group chats.
      this.topChatPanel.setPanelListener(new ChatEventListener() {
         public void onPanelItemClick(int position, ChatPanelEntity entity) {
            String type = entity.getType();
            if ("location".equals(type)) {
               if (InputPublisherFragment.this.haveLocationButton) {
                  InputPublisherFragment.this.hideKeyboard();
                  InputPublisherFragment.this.usualList.setVisibility(View.GONE);
                  InputPublisherFragment.this.hideCommonPanel();
                  InputPublisherFragment.this.preRideList.setVisibility(View.GONE);
                  InputPublisherFragment.this.usualButton.setImageResource(R.drawable.icon_im_keyboard);
                  InputPublisherFragment.this.openLocationPicker();
                  if (InputPublisherFragment.this.rideHost != null) {
                     int root = InputPublisherFragment.this.rideHost.getGroupType();
                     if (root == 2) {
                        AdTrackUtil.onEvent(InputPublisherFragment.this.rideHost.context(), "qckd_driver_im_sendlocation_click", (Map)null);
                     } else if (root == 1) {
                        AdTrackUtil.onEvent(InputPublisherFragment.this.rideHost.context(), "qckd_passenger_im_sendlocation_click", (Map)null);
                     }
                  }
               }
            } else if (InputPublisherFragment.this.panelClickListener != null) {
               InputPublisherFragment.this.panelClickListener.onPanelItemClick(position, entity);
            }

         }
      });
      // Fires both watchers, so the buttons reflect the default text. The cursor goes to its end.
      this.inputEdit.setText(this.defaultInput);
      this.inputEdit.setSelection(this.defaultInput.length());
      this.setupFeaturePanel();
      if (this.getActivity() != null) {
         this.keyboardHelper = new KeyboardStatusWatcher(this.getActivity(), view);
         this.keyboardHelper.setStatusListener(new KeyboardStatusWatcher.KeyboardStatusListener() {
            public void onKeyboardChanged(boolean shown, int keyBoardHeight) {
               // Only shown events store the height, so keyboardHeight keeps the last shown value.
               if (shown) {
                  InputPublisherFragment.this.keyboardHeight = keyBoardHeight;
               }

            }
         });
         this.keyboardHelper.addLayoutListener();
      }

      // Covers the case where the phrase button starts visible, so its impression is tracked once.
      if (this.usualButton.getVisibility() == View.VISIBLE) {
         this.usualShown = true;
         this.trackPanelEvent("ddcx_user_im_chat_page_common_chat_btn_sw");
      }

      return view;
   }

   public void onDestroy() {
      // The dialog is dismissed before super.onDestroy, while the child fragment manager can still
      // find it. sentTimes is nulled, and the layout listener is removed if it was added.
      this.dismissMentionDialog();
      super.onDestroy();
      this.sentTimes = null;
      if (this.keyboardHelper != null) {
         this.keyboardHelper.removeLayoutListener();
      }

   }

   public void onDestroyView() {
      // Cancels the pending keyboard show and closes the picker, then nulls inputEdit so
      // getInputText and findInputEdit stop using the destroyed view.
      this.cancelKeyboardShow();
      this.dismissMentionDialog();
      this.inputEdit = null;
      super.onDestroyView();
   }

   public void onDetach() {
      super.onDetach();
      // actionListener came from the host context, so it is dropped on detach; rideHost is kept.
      this.actionListener = null;
   }

   public void onPause() {
      // The draft is saved every time the fragment pauses, with the keyboard already hidden.
      this.hideKeyboard();
      this.saveDraftIfNeeded();
      super.onPause();
   }

   public void onResume() {
      super.onResume();
      // Only when the phrase list is open: group chats show just commonMessages without a request,
      // and other chats refetch from the server.
      if (this.usualList.getVisibility() == View.VISIBLE) {
         this.inputEdit.clearFocus();
         if (this.groupChat) {
            this.panelMessages.clear();
            this.applyUsualMessages((List)null);
         } else {
            this.fetchUsualMessages();
         }
      }

   }

   public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      // The draft is loaded after onCreateView has set defaultInput, so a loaded draft can replace
      // it.
      if (this.draftLoader != null) {
         this.draftLoader.loadDraft();
      }

      if (!this.haveLocationButton || this.businessType == 3) {
         this.panelButton.setVisibility(View.GONE);
      }

      if (this.chatPanel != null) {
         // Same panel setup as setPeerShown: location on the bottom panel depends on
         // haveLocationButton, and on the top panel on haveUsualButton.
         this.chatPanel.setData(true, this.peerShown, this.haveRide);
         this.chatPanel.updatePanelItem(0, 2, this.haveLocationButton, -1);
      }

      if (this.topChatPanel != null) {
         this.topChatPanel.setData(true, this.peerShown, this.haveRide);
         this.topChatPanel.updatePanelItem(0, 2, this.haveUsualButton, -1);
      }

   }

   public final void setupFeaturePanel() {
      // A horizontal list, shown only when the location button is enabled. The two buttons swap
      // the open and closed layouts; each acts only when its opposite layout is visible.
      this.featureList.setLayoutManager(new LinearLayoutManager(this.getContext(), 0, false));
      this.featureAdapter = new IMFeaturePanelAdapter(new IMFeaturePanelAdapter.OnItemClickListener() {
         public void onItemClick(int position, ChatPanelEntity entity) {
            InputPublisherFragment.this.dispatchFeatureClick(position, entity);
         }
      }, true, this.userRole, this.rideStatus, this.haveRide, this.groupChat, this.groupChatId, this.groupChatUrl, this.peerShown, this.canNegotiate);
      this.featureList.setAdapter(this.featureAdapter);
      this.scrollUsualToTop();
      if (!this.haveLocationButton) {
         this.featureList.setVisibility(View.GONE);
      } else {
         this.featureList.setVisibility(View.VISIBLE);
      }

      this.closeFeatureButton.setOnClickListener(new View.OnClickListener() {
         public void onClick(View v) {
            CydeZaHelp.trackViewOnClick(v);
            if (InputPublisherFragment.this.featureOpenLayout.getVisibility() == View.VISIBLE) {
               InputPublisherFragment.this.featureOpenLayout.setVisibility(View.GONE);
               InputPublisherFragment.this.baseline.setVisibility(View.GONE);
               InputPublisherFragment.this.featureCloseLayout.setVisibility(View.VISIBLE);
            }

         }
      });
      this.openFeatureButton.setOnClickListener(new View.OnClickListener() {
         public void onClick(View v) {
            CydeZaHelp.trackViewOnClick(v);
            if (InputPublisherFragment.this.featureCloseLayout.getVisibility() == View.VISIBLE) {
               InputPublisherFragment.this.featureOpenLayout.setVisibility(View.VISIBLE);
               InputPublisherFragment.this.baseline.setVisibility(View.VISIBLE);
               InputPublisherFragment.this.featureCloseLayout.setVisibility(View.GONE);
            }

         }
      });
   }

   public final void startCardAnimation() {
      // The slide-in always lasts 500 ms, whatever duration the animation resource sets.
      Animation slide_up = AnimationUtils.loadAnimation(this.getActivity(), R.anim.card_bottom_in);
      slide_up.setDuration(500L);
      this.inputLayout.startAnimation(slide_up);
   }

   public void hideUnreadPanel() {
      // Hides the strip and closes the unread dialog if it is showing.
      if (this.unreadContainer.getVisibility() == View.VISIBLE) {
         this.unreadContainer.setVisibility(View.GONE);
      }

      if (this.unreadDialog != null && this.unreadDialog.isShowing()) {
         this.unreadDialog.dismiss();
      }

   }

   public final void hideKeyboard() {
      // Posts HideEvent(true) whenever the edit exists, even if the keyboard was already closed.
      if (this.inputEdit != null) {
         this.inputMethodManager.hideSoftInputFromWindow(this.inputEdit.getWindowToken(), 0);
         EventBusHelper.post(new HideEvent(true));
      }

   }

   public final void resetMention() {
      // Ends the session in all three places: the picking flag, the '@' index and the dialog.
      this.mentionPicking = false;
      this.mentionStart = -1;
      this.dismissMentionDialog();
   }

   /**
    * Null cid and name are stored as "", so buildMemberList can test names with TextUtils.isEmpty
    * and skip unnamed members. The short constructor sets role 0 and no avatar or trip details.
    */
   public static final class MemberInfo {
      @NonNull
      public final String cid;
      @NonNull
      public final String displayName;
      public final int role;
      @Nullable
      public final String avatar;
      @Nullable
      public final String startTime;
      @Nullable
      public final String startAddr;
      @Nullable
      public final String dstAddr;

      public MemberInfo(@Nullable String cid, @Nullable String displayName) {
         this(cid, displayName, 0, (String)null, (String)null, (String)null, (String)null);
      }

      public MemberInfo(@Nullable String cid, @Nullable String displayName, int role, @Nullable String avatar, @Nullable String startTime, @Nullable String startAddr, @Nullable String dstAddr) {
         this.cid = cid == null ? "" : cid;
         this.displayName = displayName == null ? "" : displayName;
         this.role = role;
         this.avatar = avatar;
         this.startTime = startTime;
         this.startAddr = startAddr;
         this.dstAddr = dstAddr;
      }
   }

   /**
    * Queried again on every query update, so the picker reflects the current membership.
    */
   public interface MemberProvider {
      @NonNull
      List<MemberInfo> getMembers();
   }

   public interface UnreadClickListener {
      void onUnreadClick(MsgUnReadEvent event);
   }

   public interface EditTextListener {
      void onTouch2(View v, MotionEvent event);

      void onFocusChange2(View v, boolean hasFocus);
   }

   public interface DraftLoader {
      void loadDraft();
   }

   /**
    * Implemented by the host activity. sendMessage gets type 1 for phrases and returned text and
    * type 2 for typed text; fixId is the phrase entity id or 0.
    */
   public interface ChatActionListener {
      void sendMessage(String message, int type, boolean havePreChat, int fixId);

      void sendMedia(MediaInfo info);

      void showActionDialog(final boolean isOrder, final String title, final String message, final String leftText, final String rightText, final int source, final ActionEntity entity);

      void onPanelDismiss();
   }
}
