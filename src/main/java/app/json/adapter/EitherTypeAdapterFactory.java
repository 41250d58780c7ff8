package app.json.adapter;

import e5.Gson;
import e5.TypeAdapter;
import e5.TypeAdapterFactory;
import l5.TypeToken;

/**
 * Hands one adapter out for either of two exact raw classes; subclasses and all other types get
 * null.
 */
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
      return (rawType == firstType || rawType == secondType ? adapter : null);
   }

   @Override
   public String toString() {
      // Names the second type first.
      return "Factory[type=" + secondType.getName() + "+" + firstType
            .getName() + ",adapter=" + adapter + "]";
   }
}
