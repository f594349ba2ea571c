/*
 * Copies launch flags from the Intent extras into a VideoListActivity's fields when ARouter
 * injects it, and fetches the SerializationService from ARouter first.
 */
package com.velvotor.videoparsemusic.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class VideoListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    VideoListActivity substitute = (VideoListActivity)target;
    substitute.isExtract = substitute.getIntent().getBooleanExtra("isExtract", substitute.isExtract);
    substitute.isCompression = substitute.getIntent().getBooleanExtra("isCompression", substitute.isCompression);
    substitute.featuresPath = substitute.getIntent().getBooleanExtra("featuresPath", substitute.featuresPath);
    substitute.isAddBackGroundMusic = substitute.getIntent().getBooleanExtra("isAddBackGroundMusic", substitute.isAddBackGroundMusic);
    substitute.isPic = substitute.getIntent().getBooleanExtra("isPic", substitute.isPic);
  }
}
