/*
 * Builds components from their api classes, pulls in forced dependencies, then initializes them by
 * priority. traverseToInit walks the config breadth-first: each api class is built through its
 * provider, and a LiveRoomComponent puts its forced dependency api classes on the queue. The built
 * set is sorted by descending init priority; each MvvmComponent is initialized with the subclass's
 * component context and its api is recorded. onAllReady and getOtherComponentApi read the two maps
 * that traverseToInit fills, so they see only components loaded by earlier calls.
 */
package tv.athena.live.base.manager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import tv.athena.live.api.IComponentProvider;
import tv.athena.live.base.arch.IComponent;
import tv.athena.live.base.arch.IComponentApi;
import tv.athena.live.base.arch.IComponentContext;
import tv.athena.live.base.mvvm.LiveRoomComponent;
import tv.athena.live.base.mvvm.MvvmComponent;
import tv.athena.live.utils.ALog;

/**
 * 组件管理: 通过 Api 对应的 $$ComponentProvider 构建组件, 拉入强制依赖, 按优先级初始化
 */
public abstract class ComponentManager {

    private static final String TAG = "ComponentManager";

    /**
     * 组件类 -> 组件, 按初始化顺序
     */
    protected Map<Class<? extends IComponent<?>>, IComponent<?>> mComponents = new LinkedHashMap<>();

    /**
     * 组件Api类 -> Api实现
     */
    protected Map<Class<? extends IComponentApi>, IComponentApi> mComponentApiMap = new LinkedHashMap<>();

    public abstract IComponentContext getComponentContext();

    /**
     * 构建配置中尚未加载的组件(及其强制依赖), 依赖先于依赖方初始化(getInitPriority 大者先)
     *
     * @return 本次新建的组件, 按初始化顺序
     */
    protected ArrayList<IComponent<?>> traverseToInit(IComponentConfig config) {
        // Keyed by api class, so a class named twice in one pass is built once; the LinkedHashMap
        // keeps discovery order for the stable sort below.
        Map<Class<? extends IComponentApi>, IComponent<?>> built = new LinkedHashMap<>();
        List<Class<? extends IComponentApi>> pending = new ArrayList<>(config.getComponents());
        // Work queue: taking from the front and appending dependencies at the back makes the walk
        // breadth-first.
        while (!pending.isEmpty()) {
            Class<? extends IComponentApi> apiClass = pending.remove(0);
            // Skips nulls, classes already built in this pass, and classes whose api an earlier
            // call put in mComponentApiMap.
            if (apiClass == null || built.containsKey(apiClass) || mComponentApiMap.containsKey(apiClass)) {
                continue;
            }
            IComponent<?> component = buildComponent(apiClass);
            // A class with no usable provider is dropped, and the walk goes on with the rest.
            if (component == null) {
                continue;
            }
            built.put(apiClass, component);
            if (component instanceof LiveRoomComponent) {
                List<Class<? extends IComponentApi>> dependencies =
                        ((LiveRoomComponent<?, ?, ?>) component).getForceDependenciesComponentApi();
                if (dependencies != null) {
                    // A dependency cycle still ends, because each class is skipped once it is in
                    // built.
                    pending.addAll(dependencies);
                }
            }
        }

        List<Map.Entry<Class<? extends IComponentApi>, IComponent<?>>> ordered = new ArrayList<>(built.entrySet());
        // Compares b to a, so higher priority comes first; the sort is stable, so priorities 0, 5,
        // 5 in discovery order become the two 5s in found order, then the 0.
        Collections.sort(ordered, (a, b) -> Integer.compare(priorityOf(b.getValue()), priorityOf(a.getValue())));

        ArrayList<IComponent<?>> result = new ArrayList<>();
        for (Map.Entry<Class<? extends IComponentApi>, IComponent<?>> entry : ordered) {
            IComponent<?> component = entry.getValue();
            IComponentApi api = null;
            // Only an MvvmComponent is initialized here and contributes an api; other components
            // go into mComponents but getOtherComponentApi cannot return them.
            if (component instanceof MvvmComponent) {
                MvvmComponent<?, ?, ?> mvvmComponent = (MvvmComponent<?, ?, ?>) component;
                // Runs in sorted order, so a higher-priority dependency is initialized before the
                // components that follow it.
                mvvmComponent.init(getComponentContext(), null);
                api = mvvmComponent.getApi();
            }
            // Keyed by concrete class, so a later component of the same class replaces the earlier
            // entry.
            mComponents.put((Class<? extends IComponent<?>>) component.getClass(), component);
            // A null api leaves the class out of mComponentApiMap, so later calls can build it
            // again.
            if (api != null) {
                mComponentApiMap.put(entry.getKey(), api);
            }
            ALog.i(TAG, "traverseToInit: " + entry.getKey().getSimpleName() + " -> " + component);
            result.add(component);
        }
        return result;
    }

    /**
     * Resolves the provider class for the api class, creates it with the no-arg constructor and
     * builds with a null key; any exception is logged and gives null.
     */
    private IComponent<?> buildComponent(Class<? extends IComponentApi> apiClass) {
        try {
            Class<? extends IComponentProvider<?>> providerClass =
                    IComponentProvider.Companion.getComponentProviderClazz(apiClass);
            IComponentProvider provider = providerClass.getDeclaredConstructor().newInstance();
            return (IComponent<?>) provider.buildImpl(null);
        } catch (Exception e) {
            ALog.e(TAG, "buildComponent failed, no provider for " + apiClass.getName(), e);
            return null;
        }
    }

    /**
     * Components that are not LiveRoomComponent get priority 0.
     */
    private static int priorityOf(IComponent<?> component) {
        if (component instanceof LiveRoomComponent) {
            return ((LiveRoomComponent<?, ?, ?>) component).getInitPriority();
        }
        return 0;
    }

    /**
     * 通知所有组件: 全部组件都已初始化
     */
    protected void onAllReady() {
        // Iterates in insertion order, which is the init order across calls.
        for (IComponent<?> component : mComponents.values()) {
            if (component != null) {
                component.onAllComponentsReady();
            }
        }
    }

    /**
     * Unchecked cast; gives null for an api class that has not been loaded or that has no recorded
     * api.
     */
    public <T extends IComponentApi> T getOtherComponentApi(Class<T> apiClass) {
        return (T) mComponentApiMap.get(apiClass);
    }
}
