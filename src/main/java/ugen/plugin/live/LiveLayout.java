/*
 * A FrameLayout that stores React props by name for FYLive to read when it builds the live
 * fragment; the first value set for a name is the one kept.
 */
package ugen.plugin.live;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import java.util.HashMap;

/**
 * 视频播放界面的容器布局
 */

public class LiveLayout extends FrameLayout {
    /**
     * Values are Strings or Integers from the prop setters; getReactProp returns null for a name
     * that was never set.
     */
    private HashMap<String,Object> reactProps=new HashMap<>();
    public LiveLayout(@NonNull Context context) {
        super(context);
    }

    /**
     * 保存RN传入的属性，方便原生组件使用
     * 已保存过的属性不会被覆盖
     *
     * @param name   属性名
     * @param object 属性值
     */
    public void setReactProps(String name,Object object){
        if(!this.reactProps.containsKey(name)){
            this.reactProps.put(name,object);
        }
    }

    public Object getReactProp(String name){
        return this.reactProps.get(name);
    }
}
