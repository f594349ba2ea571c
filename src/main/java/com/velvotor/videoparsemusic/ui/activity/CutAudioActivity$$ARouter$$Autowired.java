/*
 * Fills CutAudioActivity's audioFile from the launching intent by passing the "chosePath" string
 * extra to ARouter's SerializationService, which parses it as a FileItem. If no serialization
 * service is registered, the field is left as it was and an error is logged instead.
 */
package com.velvotor.videoparsemusic.ui.activity;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.velvotor.videoparsemusic.bean.FileItem;

public class CutAudioActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CutAudioActivity substitute = (CutAudioActivity)target;
    if (null != serializationService) {
      // The anonymous TypeWrapper subclass keeps the generic type at runtime, so the parser knows
      // to build a FileItem.
      substitute.audioFile = serializationService.parseObject(substitute.getIntent().getStringExtra("chosePath"), new TypeWrapper<FileItem>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'chosePath' in class 'CutAudioActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
  }
}
