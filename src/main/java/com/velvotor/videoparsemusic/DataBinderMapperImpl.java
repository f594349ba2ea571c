/*
 * Turns an Android layout resource id plus an inflated root view into the matching ViewDataBinding
 * subclass for 44 layouts of this app, and answers the other lookups that the data binding
 * library's DataBinderMapper asks for. A layout id is first translated through
 * INTERNAL_LAYOUT_ID_LOOKUP into a small local index. The switch in getDataBinder then picks the
 * case for that index, and that case checks the root view's tag before constructing the binding.
 * getLayoutId goes the other way, from a tag string to a layout id, using reflection on R.layout
 * and the same lookup table. collectDependencies names two further mappers, and
 * convertBrIdToString reads names from BrIdNames; both static tables are filled once in static
 * initializers and only read afterwards.
 */
package com.velvotor.videoparsemusic;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

import databinding.AcctivityAuditionBinding;
import databinding.FragmentQqMusicBinding;
import databinding.MergeItemBinding;
import databinding.ActivityVipBinding;
import databinding.ActivityVipDetailBinding;
import databinding.HomeMoreFetrueDialogBinding;
import databinding.MineTabItemBinding;
import databinding.ActivityCenterBinding;
import databinding.ChoosePayTypeDialogBinding;
import databinding.InputDialogBinding;
import databinding.MoreFetrueDialogBinding;
import databinding.ActivityCutAudioBinding;
import databinding.ChoseDataDialogBinding;
import databinding.ItemLayoutLocalAudioBinding;
import databinding.ShowFileDialogBinding;
import databinding.ActivityLocalAudioBinding;
import databinding.FragmentFeaturesBinding;
import databinding.ItemLayoutLocalFileBinding;
import databinding.VideoListItemBinding;
import databinding.ActivityLoginBinding;
import databinding.FragmentHomeBinding;
import databinding.ItemLayoutLocalQqMusicBinding;
import databinding.ActivityMainBinding;
import databinding.FragmentHomeTabBinding;
import databinding.KefuItemBinding;
import databinding.ActivityMergeBinding;
import databinding.FragmentLocalAudioBinding;
import databinding.LayoutAudioConversionBottomSheetDialogBinding;
import databinding.ActivityQuestionDetailBinding;
import databinding.FragmentLocalFileBinding;
import databinding.LayoutAudioRingBottomSheetDialogBinding;
import databinding.ActivityRegistBinding;
import databinding.FragmentMineBinding;
import databinding.LayoutInputNameDialogBinding;
import databinding.ActivityResetPasswordBinding;
import databinding.FragmentNewHomeBinding;
import databinding.LayoutWhetherSaveDialogBinding;
import databinding.ActivitySettingBinding;
import databinding.FragmentNewMineBinding;
import databinding.LoadingViewBinding;
import databinding.ActivityVariableSpeedBinding;
import databinding.FragmentNewVipBinding;
import databinding.MainButtonBinding;
import databinding.ActivityVideoListBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Every override here is a pure lookup over static tables with no per-instance state, so separate
 * instances of this mapper answer every query identically.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local indices run from 1 to 44 with no gaps and no zero. Zero is kept free because
   * SparseIntArray.get returns 0 for a missing key, so getDataBinder and getLayoutId can read
   * "index > 0" as "this layout is registered here". Adding a layout needs a new unique positive
   * constant, a put in the static block below and a matching case in the switch.
   */
  private static final int LAYOUT_ACCTIVITYAUDITION = 1;

  private static final int LAYOUT_ACTIVITYCENTER = 2;

  private static final int LAYOUT_ACTIVITYCUTAUDIO = 3;

  private static final int LAYOUT_ACTIVITYLOCALAUDIO = 4;

  private static final int LAYOUT_ACTIVITYLOGIN = 5;

  private static final int LAYOUT_ACTIVITYMAIN = 6;

  private static final int LAYOUT_ACTIVITYMERGE = 7;

  private static final int LAYOUT_ACTIVITYQUESTIONDETAIL = 8;

  private static final int LAYOUT_ACTIVITYREGIST = 9;

  private static final int LAYOUT_ACTIVITYRESETPASSWORD = 10;

  private static final int LAYOUT_ACTIVITYSETTING = 11;

  private static final int LAYOUT_ACTIVITYVARIABLESPEED = 12;

  private static final int LAYOUT_ACTIVITYVIDEOLIST = 13;

  private static final int LAYOUT_ACTIVITYVIP = 14;

  private static final int LAYOUT_ACTIVITYVIPDETAIL = 15;

  private static final int LAYOUT_CHOOSEPAYTYPEDIALOG = 16;

  private static final int LAYOUT_CHOSEDATADIALOG = 17;

  private static final int LAYOUT_FRAGMENTFEATURES = 18;

  private static final int LAYOUT_FRAGMENTHOME = 19;

  private static final int LAYOUT_FRAGMENTHOMETAB = 20;

  private static final int LAYOUT_FRAGMENTLOCALAUDIO = 21;

  private static final int LAYOUT_FRAGMENTLOCALFILE = 22;

  private static final int LAYOUT_FRAGMENTMINE = 23;

  private static final int LAYOUT_FRAGMENTNEWHOME = 24;

  private static final int LAYOUT_FRAGMENTNEWMINE = 25;

  private static final int LAYOUT_FRAGMENTNEWVIP = 26;

  private static final int LAYOUT_FRAGMENTQQMUSIC = 27;

  private static final int LAYOUT_HOMEMOREFETRUEDIALOG = 28;

  private static final int LAYOUT_INPUTDIALOG = 29;

  private static final int LAYOUT_ITEMLAYOUTLOCALAUDIO = 30;

  private static final int LAYOUT_ITEMLAYOUTLOCALFILE = 31;

  private static final int LAYOUT_ITEMLAYOUTLOCALQQMUSIC = 32;

  private static final int LAYOUT_KEFUITEM = 33;

  private static final int LAYOUT_LAYOUTAUDIOCONVERSIONBOTTOMSHEETDIALOG = 34;

  private static final int LAYOUT_LAYOUTAUDIORINGBOTTOMSHEETDIALOG = 35;

  private static final int LAYOUT_LAYOUTINPUTNAMEDIALOG = 36;

  private static final int LAYOUT_LAYOUTWHETHERSAVEDIALOG = 37;

  private static final int LAYOUT_LOADINGVIEW = 38;

  private static final int LAYOUT_MAINBUTTON = 39;

  private static final int LAYOUT_MERGEITEM = 40;

  private static final int LAYOUT_MINETABITEM = 41;

  private static final int LAYOUT_MOREFETRUEDIALOG = 42;

  private static final int LAYOUT_SHOWFILEDIALOG = 43;

  /**
   * The highest index, 44, equals the number of registered layouts and the initial capacity given
   * to INTERNAL_LAYOUT_ID_LOOKUP, so the table holds every entry at its starting size.
   */
  private static final int LAYOUT_VIDEOLISTITEM = 44;

  // Maps layout resource ids to the local binding index used in the switch below.
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(44);

  static {
    // Keys are R.layout resource ids and values are the local indices above; each of the 44
    // layouts is put exactly once. SparseIntArray keeps its keys sorted and finds them by binary
    // search, so the order of these puts has no effect on lookups.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velvotor.videoparsemusic.R.layout.acctivity_audition, LAYOUT_ACCTIVITYAUDITION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velvotor.videoparsemusic.R.layout.activity_center, LAYOUT_ACTIVITYCENTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velvotor.videoparsemusic.R.layout.activity_cut_audio, LAYOUT_ACTIVITYCUTAUDIO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velvotor.videoparsemusic.R.layout.activity_local_audio, LAYOUT_ACTIVITYLOCALAUDIO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velvotor.videoparsemusic.R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velvotor.videoparsemusic.R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velvotor.videoparsemusic.R.layout.activity_merge, LAYOUT_ACTIVITYMERGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velvotor.videoparsemusic.R.layout.activity_question_detail, LAYOUT_ACTIVITYQUESTIONDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velvotor.videoparsemusic.R.layout.activity_regist, LAYOUT_ACTIVITYREGIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velvotor.videoparsemusic.R.layout.activity_reset_password, LAYOUT_ACTIVITYRESETPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velvotor.videoparsemusic.R.layout.activity_setting, LAYOUT_ACTIVITYSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velvotor.videoparsemusic.R.layout.activity_variable_speed, LAYOUT_ACTIVITYVARIABLESPEED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velvotor.videoparsemusic.R.layout.activity_video_list, LAYOUT_ACTIVITYVIDEOLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velvotor.videoparsemusic.R.layout.activity_vip, LAYOUT_ACTIVITYVIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velvotor.videoparsemusic.R.layout.activity_vip_detail, LAYOUT_ACTIVITYVIPDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velvotor.videoparsemusic.R.layout.choose_pay_type_dialog, LAYOUT_CHOOSEPAYTYPEDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velvotor.videoparsemusic.R.layout.chose_data_dialog, LAYOUT_CHOSEDATADIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velvotor.videoparsemusic.R.layout.fragment_features, LAYOUT_FRAGMENTFEATURES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velvotor.videoparsemusic.R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velvotor.videoparsemusic.R.layout.fragment_home_tab, LAYOUT_FRAGMENTHOMETAB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velvotor.videoparsemusic.R.layout.fragment_local_audio, LAYOUT_FRAGMENTLOCALAUDIO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velvotor.videoparsemusic.R.layout.fragment_local_file, LAYOUT_FRAGMENTLOCALFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velvotor.videoparsemusic.R.layout.fragment_mine, LAYOUT_FRAGMENTMINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velvotor.videoparsemusic.R.layout.fragment_new_home, LAYOUT_FRAGMENTNEWHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velvotor.videoparsemusic.R.layout.fragment_new_mine, LAYOUT_FRAGMENTNEWMINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velvotor.videoparsemusic.R.layout.fragment_new_vip, LAYOUT_FRAGMENTNEWVIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velvotor.videoparsemusic.R.layout.fragment_qq_music, LAYOUT_FRAGMENTQQMUSIC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velvotor.videoparsemusic.R.layout.home_more_fetrue_dialog, LAYOUT_HOMEMOREFETRUEDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velvotor.videoparsemusic.R.layout.input_dialog, LAYOUT_INPUTDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velvotor.videoparsemusic.R.layout.item_layout_local_audio, LAYOUT_ITEMLAYOUTLOCALAUDIO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velvotor.videoparsemusic.R.layout.item_layout_local_file, LAYOUT_ITEMLAYOUTLOCALFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velvotor.videoparsemusic.R.layout.item_layout_local_qq_music, LAYOUT_ITEMLAYOUTLOCALQQMUSIC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velvotor.videoparsemusic.R.layout.kefu_item, LAYOUT_KEFUITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velvotor.videoparsemusic.R.layout.layout_audio_conversion_bottom_sheet_dialog, LAYOUT_LAYOUTAUDIOCONVERSIONBOTTOMSHEETDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velvotor.videoparsemusic.R.layout.layout_audio_ring_bottom_sheet_dialog, LAYOUT_LAYOUTAUDIORINGBOTTOMSHEETDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velvotor.videoparsemusic.R.layout.layout_input_name_dialog, LAYOUT_LAYOUTINPUTNAMEDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velvotor.videoparsemusic.R.layout.layout_whether_save_dialog, LAYOUT_LAYOUTWHETHERSAVEDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velvotor.videoparsemusic.R.layout.loading_view, LAYOUT_LOADINGVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velvotor.videoparsemusic.R.layout.main_button, LAYOUT_MAINBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velvotor.videoparsemusic.R.layout.merge_item, LAYOUT_MERGEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velvotor.videoparsemusic.R.layout.mine_tab_item, LAYOUT_MINETABITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velvotor.videoparsemusic.R.layout.more_fetrue_dialog, LAYOUT_MOREFETRUEDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velvotor.videoparsemusic.R.layout.show_file_dialog, LAYOUT_SHOWFILEDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velvotor.videoparsemusic.R.layout.video_list_item, LAYOUT_VIDEOLISTITEM);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 2 matches the two mappers added below; the list and both mapper instances are
    // created anew on every call rather than cached.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    // First dependency: the mapper from the androidx data binding base adapters library.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    // Second dependency: the mapper class in the package named here, constructed directly by its
    // fully qualified name.
    result.add(new com.xinqidian.adcommon.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int id) {
    // Looks the BR id up in BrIdNames.idNames. Only ids 0 to 5 have entries, so id 5 returns
    // "viewModel" and id 3 returns "hsaChose". Any other id, negative ones included, finds no
    // entry, and SparseArray.get then returns null.
    return BrIdNames.idNames.get(id);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For any layout id that was not put in the static block, SparseIntArray.get returns 0. That
    // skips the whole block below and falls through to the final return of null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only indices 1 to 44 reach the tag check, so an unregistered layout never throws here, even
    // when its view has no tag.
    if(localizedLayoutId > 0) {
      // The tag is read once and reused by whichever case matches. A null tag fails before any
      // case runs, with a RuntimeException rather than the IllegalArgumentException used for a
      // wrong tag.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case has the same shape: compare the tag with the exact string for its layout,
      // construct the binding on a match, and otherwise throw. No case falls through, since each
      // either returns or throws. The switch needs no default, because the lookup table only ever
      // holds the 44 constants above.
      switch(localizedLayoutId) {
        // Example trace: R.layout.acctivity_audition maps to index 1. With the root tag
        // "layout/acctivity_audition_0", this case returns a new AcctivityAuditionBinding built
        // from the given component and view.
        case  LAYOUT_ACCTIVITYAUDITION: {
          // The string literal sits on the left of equals, so a tag that is not a String, or a
          // String with a different value, simply fails the test instead of causing a cast or a
          // NullPointerException.
          if("layout/acctivity_audition_0".equals(tag)) {
            return new AcctivityAuditionBinding(component, view);
          }
          // The message names the expected layout file and echoes the tag that actually arrived,
          // so a view bound under the wrong layout id fails with both facts visible.
          throw new IllegalArgumentException("The tag for acctivity_audition is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCENTER: {
          if("layout/activity_center_0".equals(tag)) {
            return new ActivityCenterBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_center is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCUTAUDIO: {
          if("layout/activity_cut_audio_0".equals(tag)) {
            return new ActivityCutAudioBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_cut_audio is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOCALAUDIO: {
          if("layout/activity_local_audio_0".equals(tag)) {
            return new ActivityLocalAudioBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_local_audio is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGIN: {
          if("layout/activity_login_0".equals(tag)) {
            return new ActivityLoginBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMERGE: {
          if("layout/activity_merge_0".equals(tag)) {
            return new ActivityMergeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_merge is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYQUESTIONDETAIL: {
          if("layout/activity_question_detail_0".equals(tag)) {
            return new ActivityQuestionDetailBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_question_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREGIST: {
          if("layout/activity_regist_0".equals(tag)) {
            return new ActivityRegistBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_regist is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRESETPASSWORD: {
          if("layout/activity_reset_password_0".equals(tag)) {
            return new ActivityResetPasswordBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_reset_password is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETTING: {
          if("layout/activity_setting_0".equals(tag)) {
            return new ActivitySettingBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVARIABLESPEED: {
          if("layout/activity_variable_speed_0".equals(tag)) {
            return new ActivityVariableSpeedBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_variable_speed is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVIDEOLIST: {
          if("layout/activity_video_list_0".equals(tag)) {
            return new ActivityVideoListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_video_list is invalid. Received: " + tag);
        }
        // activity_vip and activity_vip_detail share a prefix but are told apart by exact
        // equality, so the tag "layout/activity_vip_detail_0" never matches this case and throws
        // here if passed with the activity_vip id.
        case  LAYOUT_ACTIVITYVIP: {
          if("layout/activity_vip_0".equals(tag)) {
            return new ActivityVipBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_vip is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVIPDETAIL: {
          if("layout/activity_vip_detail_0".equals(tag)) {
            return new ActivityVipDetailBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_vip_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_CHOOSEPAYTYPEDIALOG: {
          if("layout/choose_pay_type_dialog_0".equals(tag)) {
            return new ChoosePayTypeDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for choose_pay_type_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_CHOSEDATADIALOG: {
          if("layout/chose_data_dialog_0".equals(tag)) {
            return new ChoseDataDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for chose_data_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFEATURES: {
          if("layout/fragment_features_0".equals(tag)) {
            return new FragmentFeaturesBinding(component, view);
          }
          // Example: with layout id R.layout.fragment_features but root tag
          // "layout/fragment_home_0", this case throws rather than returning a
          // FragmentHomeBinding, because the index chooses the case and the tag only confirms it.
          throw new IllegalArgumentException("The tag for fragment_features is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOME: {
          if("layout/fragment_home_0".equals(tag)) {
            return new FragmentHomeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
        }
        // Exact equality likewise separates fragment_home_tab from fragment_home above; neither
        // tag is accepted by the other's case.
        case  LAYOUT_FRAGMENTHOMETAB: {
          if("layout/fragment_home_tab_0".equals(tag)) {
            return new FragmentHomeTabBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home_tab is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOCALAUDIO: {
          if("layout/fragment_local_audio_0".equals(tag)) {
            return new FragmentLocalAudioBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_local_audio is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOCALFILE: {
          if("layout/fragment_local_file_0".equals(tag)) {
            return new FragmentLocalFileBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_local_file is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMINE: {
          if("layout/fragment_mine_0".equals(tag)) {
            return new FragmentMineBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mine is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTNEWHOME: {
          if("layout/fragment_new_home_0".equals(tag)) {
            return new FragmentNewHomeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_new_home is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTNEWMINE: {
          if("layout/fragment_new_mine_0".equals(tag)) {
            return new FragmentNewMineBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_new_mine is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTNEWVIP: {
          if("layout/fragment_new_vip_0".equals(tag)) {
            return new FragmentNewVipBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_new_vip is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTQQMUSIC: {
          if("layout/fragment_qq_music_0".equals(tag)) {
            return new FragmentQqMusicBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_qq_music is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEMOREFETRUEDIALOG: {
          if("layout/home_more_fetrue_dialog_0".equals(tag)) {
            return new HomeMoreFetrueDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for home_more_fetrue_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_INPUTDIALOG: {
          if("layout/input_dialog_0".equals(tag)) {
            return new InputDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for input_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLAYOUTLOCALAUDIO: {
          if("layout/item_layout_local_audio_0".equals(tag)) {
            return new ItemLayoutLocalAudioBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_layout_local_audio is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLAYOUTLOCALFILE: {
          if("layout/item_layout_local_file_0".equals(tag)) {
            return new ItemLayoutLocalFileBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_layout_local_file is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLAYOUTLOCALQQMUSIC: {
          if("layout/item_layout_local_qq_music_0".equals(tag)) {
            return new ItemLayoutLocalQqMusicBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_layout_local_qq_music is invalid. Received: " + tag);
        }
        case  LAYOUT_KEFUITEM: {
          if("layout/kefu_item_0".equals(tag)) {
            return new KefuItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for kefu_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTAUDIOCONVERSIONBOTTOMSHEETDIALOG: {
          if("layout/layout_audio_conversion_bottom_sheet_dialog_0".equals(tag)) {
            return new LayoutAudioConversionBottomSheetDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_audio_conversion_bottom_sheet_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTAUDIORINGBOTTOMSHEETDIALOG: {
          if("layout/layout_audio_ring_bottom_sheet_dialog_0".equals(tag)) {
            return new LayoutAudioRingBottomSheetDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_audio_ring_bottom_sheet_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTINPUTNAMEDIALOG: {
          if("layout/layout_input_name_dialog_0".equals(tag)) {
            return new LayoutInputNameDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_input_name_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTWHETHERSAVEDIALOG: {
          if("layout/layout_whether_save_dialog_0".equals(tag)) {
            return new LayoutWhetherSaveDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_whether_save_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_LOADINGVIEW: {
          if("layout/loading_view_0".equals(tag)) {
            return new LoadingViewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for loading_view is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINBUTTON: {
          if("layout/main_button_0".equals(tag)) {
            return new MainButtonBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for main_button is invalid. Received: " + tag);
        }
        case  LAYOUT_MERGEITEM: {
          if("layout/merge_item_0".equals(tag)) {
            return new MergeItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for merge_item is invalid. Received: " + tag);
        }
        case  LAYOUT_MINETABITEM: {
          if("layout/mine_tab_item_0".equals(tag)) {
            return new MineTabItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for mine_tab_item is invalid. Received: " + tag);
        }
        case  LAYOUT_MOREFETRUEDIALOG: {
          if("layout/more_fetrue_dialog_0".equals(tag)) {
            return new MoreFetrueDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for more_fetrue_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_SHOWFILEDIALOG: {
          if("layout/show_file_dialog_0".equals(tag)) {
            return new ShowFileDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for show_file_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_VIDEOLISTITEM: {
          if("layout/video_list_item_0".equals(tag)) {
            return new VideoListItemBinding(component, view);
          }
          // This is the last of the 44 cases. A new layout needs its own case with its own tag
          // literal; otherwise its index would pass the tag check, leave the switch unmatched and
          // return null.
          throw new IllegalArgumentException("The tag for video_list_item is invalid. Received: " + tag);
        }
      }
    }
    // With all 44 indices covered by cases, this line is reached only for a layout id that is
    // missing from INTERNAL_LAYOUT_ID_LOOKUP. Null means this mapper makes no binding for the
    // view.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] view, int layoutId) {
    // The array form only validates. For a registered layout and a non-empty array, it requires
    // the first view's tag to be non-null and inspects no other element. A null array, an empty
    // array or an unregistered layout skips the check entirely.
    if(view != null && view.length != 0 && INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) > 0) {
      if(view[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Every path ends here, so no layout in this class yields a binding through the View[] form.
    // The only visible effect of this method is the exception above.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A bound root's tag is "layout/" plus the layout file name plus "_0". Any other tag, or a
    // layout not registered in this class, gives 0.
    if(tag == null || !tag.startsWith("layout/") || !tag.endsWith("_0")) {
      return 0;
    }
    try {
      // substring(7, length - 2) strips the 7-character "layout/" prefix and the 2-character "_0"
      // suffix. For example, "layout/activity_main_0" leaves "activity_main", whose static int
      // field on R.layout is read with getInt(null). Passing null works because the field is
      // static. The guards above make the length at least 9, so the substring bounds never cross.
      int layoutId = com.velvotor.videoparsemusic.R.layout.class.getField(tag.substring(7, tag.length() - 2)).getInt(null);
      // The reflected id counts only if it is also registered in INTERNAL_LAYOUT_ID_LOOKUP. A
      // field that exists on R.layout but has no binding here still gives 0.
      return INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) > 0 ? layoutId : 0;
    } catch (ReflectiveOperationException e) {
      // NoSuchFieldException, for example from the empty name left by "layout/_0", and
      // IllegalAccessException both extend ReflectiveOperationException, so either one ends here
      // as 0.
      return 0;
    }
  }

  // Names of the BR ids, indexed by id.
  private static class BrIdNames {
    /**
     * Capacity 6 matches the six ids put below, and the keys 0 to 5 are contiguous, so every id in
     * that range has a name.
     */
    static final SparseArray<String> idNames = new SparseArray<String>(6);

    static {
      // The names are stored exactly as spelled, including "hsaChose", and convertBrIdToString
      // returns them verbatim, so changing a string here changes what callers receive for that id.
      idNames.put(0, "_all");
      idNames.put(1, "baseViewModel");
      idNames.put(2, "content");
      idNames.put(3, "hsaChose");
      idNames.put(4, "isAd");
      idNames.put(5, "viewModel");
    }
  }
}
