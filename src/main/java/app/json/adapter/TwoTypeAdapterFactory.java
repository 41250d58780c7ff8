/*
 * Gson factory that serves one adapter for two exact raw types and returns null for everything
 * else, so Gson falls through to its other factories. The shared adapter must handle values of
 * both classes.
 */
package app.json.adapter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

public class TwoTypeAdapterFactory implements TypeAdapterFactory {

   public final Class firstType;
   public final Class secondType;
   public final TypeAdapter adapter;

   public TwoTypeAdapterFactory(Class firstType, Class secondType,
         TypeAdapter adapter) {
      this.firstType = firstType;
      this.secondType = secondType;
      this.adapter = adapter;
   }

   @Override
   public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
      Class<? super T> rawType = type.getRawType();
      // Because this uses ==, a subclass of either type is not matched.
      return (rawType == firstType || rawType == secondType ? adapter : null);
   }

   @Override
   public String toString() {
      return "Factory[type=" + firstType.getName() + "+" + secondType
            .getName() + ",adapter=" + adapter + "]";
   }
}
