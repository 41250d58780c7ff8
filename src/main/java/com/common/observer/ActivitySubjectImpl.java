/*
 * Routes values between components by string filter through one shared instance. Observers
 * register under a filter; update sends an object to every observer listed under it, and get asks
 * the first TwoWayObserver under a filter for a value. onDestroy empties the registry and drops
 * the instance, so a later getInstance starts from nothing.
 */
package com.common.observer;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.common.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class ActivitySubjectImpl {
    private ArrayMap<String, List<Observer>> map = new ArrayMap<>();
    private static ActivitySubjectImpl mImpl;

    public interface Observer {
        @Nullable
        void onNext(Object t, String filter);
    }

    /**
     * Its methods do nothing by default; get returns null unless a subclass overrides it.
     */
    public static class TwoWayObserver implements Observer {
        @Override
        public void onNext(Object t, String filter) {
        }

        public Object get(String filter) {
            return null;
        }
    }

    public static class FilterResult<T> {
        public String filter;
        public T t;

        public FilterResult(T t, String filter) {
            this.t = t;
            this.filter = filter;
        }

    }

    public static ActivitySubjectImpl getInstance() {
        if (mImpl == null) {
            mImpl = new ActivitySubjectImpl();
        }
        return mImpl;
    }

    /**
     * Unknown filters get an empty list stored; hasObservers ignores such empty lists.
     */
    private List<Observer> getObservers(String filter) {
        // Looks up once; a missing filter gets a new empty list stored, so later calls and
        // registerObserver share that same list.
        List<Observer> observers = map.get(filter);
        if (observers == null) {
            observers = new ArrayList<>();
            map.put(filter, observers);
        } else {
            observers = map.get(filter);
        }
        return observers;
    }

    private void notifyObservers(String filter, Object obj) {
        List<Observer> list = ListUtils.copyArrayList(getObservers(filter));
        for (Observer observer : list) {
            observer.onNext(obj, filter);
        }
    }
    
    /**
     * Returns the first TwoWayObserver's answer in registration order, or null if there is none;
     * plain observers are skipped.
     */
    public Object get(String filter) {
        Object value =null;
        List<Observer> observers = getObservers(filter);
        for (Observer observer : observers) {
            if(observer instanceof TwoWayObserver){
                value =((TwoWayObserver)observer).get(filter);
                break;
            }
        }
       
        return value;
    }
    public boolean hasObservers(String filter){
        if(map.get(filter)!=null && !map.get(filter).isEmpty()){
           return  true;
        }
        return false;
    }

    public void onDestroy() {
        if (map != null) {
            map.clear();
        }
        mImpl = null;
    }

    public void registerObserver(Observer observer, String filter) {
        List<Observer> list = getObservers(filter);
        // Duplicates are allowed: registering twice makes update notify the observer twice, and
        // removeObserver drops one occurrence per call.
        list.add(observer);
    }

    public void removeObserver(Observer observer, String filter) {
        List<Observer> list = getObservers(filter);
        list.remove(observer);
    }

    public void update(String filter, Object object) {
        notifyObservers(filter, object);
    }
}
