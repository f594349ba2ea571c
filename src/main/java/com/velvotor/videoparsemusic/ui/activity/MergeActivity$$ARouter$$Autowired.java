/*
 * Fills MergeActivity's chosePath and isRemax from its launch Intent extras when ARouter injects
 * it.
 */
package com.velvotor.videoparsemusic.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MergeActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MergeActivity substitute = (MergeActivity)target;
    // Ends up null when the Intent has no "chosePath" extra.
    substitute.chosePath = substitute.getIntent().getStringExtra("chosePath");
    // Uses the field's current value as the default, so a missing extra leaves isRemax unchanged.
    substitute.isRemax = substitute.getIntent().getBooleanExtra("isRemax", substitute.isRemax);
  }
}
