/*
 * Copies the "chosePath" intent extra into VariableSpeedActivity.filePath when ARouter injects the
 * activity, after fetching a SerializationService from ARouter.
 */
package com.velvotor.videoparsemusic.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class VariableSpeedActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    VariableSpeedActivity substitute = (VariableSpeedActivity)target;
    substitute.filePath = substitute.getIntent().getStringExtra("chosePath");
  }
}
