/*
 * Koin definitions for storage and network. Each is a single, built on first request and then
 * shared: one Room database on the file day_event.db with its chain of migrations, and its two
 * DAOs. Then one OkHttp client with AuthHeaderInterceptor, one Retrofit instance on that client,
 * and the two API interfaces made from it. Last come the repositories, whose constructor arguments
 * Koin fills by type through get().
 */
package com.meldetro.history.data

import androidx.room.Room
import app.database.migration.AppMigrations
import app.event.repository.DataBaseRepository
import app.event.repository.DayEventRepository
import app.event.repository.UserRepository
import app.network.AuthHeaderInterceptor
import app.widget.data.DbRepository
import app.widget.data.WidgetRepository
import com.meldetro.history.data.api.HistoryApi
import com.meldetro.history.data.api.ServerConfig
import com.meldetro.history.data.api.UserApi
import com.meldetro.history.data.db.database.AppDataBase
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** The database, its DAOs, the server APIs and the repositories built on them. */
val dataModule = module {
    single {
        Room.databaseBuilder(androidContext(), AppDataBase::class.java, "day_event.db")
            .addMigrations(
                AppMigrations.migration4To5,
                AppMigrations.migration5To6,
                AppMigrations.migration6To7,
                AppMigrations.migration7To8,
                AppMigrations.migration8To9
            )
            // Widget providers and renderers read the widget and event rows on the calling thread.
            .allowMainThreadQueries()
            .build()
    }
    // Both DAOs come from the same database single, so they share its connection and invalidation
    // tracker.
    single { get<AppDataBase>().getEventDao() }
    single { get<AppDataBase>().getWidgetDao() }

    single { OkHttpClient.Builder().addInterceptor(AuthHeaderInterceptor()).build() }
    // ServerConfig.baseUrl is read once, when this single is first built; changing the system
    // property later does not move this Retrofit instance.
    single {
        Retrofit.Builder()
            .baseUrl(ServerConfig.baseUrl)
            .client(get())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }
    single { get<Retrofit>().create(HistoryApi::class.java) }
    single { get<Retrofit>().create(UserApi::class.java) }

    single { DayEventRepository(get(), get()) }
    single { DataBaseRepository(get(), get()) }
    single { UserRepository(get()) }
    single { DbRepository(get()) }
    single { WidgetRepository(get(), get()) }
}
