/*
 * Gson factory that hands one shared adapter to any request whose raw type is exactly one of two
 * classes. Every other request gets null, so Gson moves on to its next registered factory.
 */
package app.json.adapter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

public class EitherTypeAdapterFactory implements TypeAdapterFactory {

   public final Class firstType;
   public final Class secondType;
   public final TypeAdapter adapter;

   public EitherTypeAdapterFactory(Class firstType, Class secondType,
         TypeAdapter adapter) {
      this.firstType = firstType;
      this.secondType = secondType;
      this.adapter = adapter;
   }

   @Override
   public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
      Class<? super T> rawType = type.getRawType();
      // This is an identity comparison, so a subclass of either type does not match.
      return (rawType == firstType || rawType == secondType ? adapter : null);
   }

   @Override
   public String toString() {
      // secondType is printed before firstType.
      return "Factory[type=" + secondType.getName() + "+" + firstType
            .getName() + ",adapter=" + adapter + "]";
   }
}
