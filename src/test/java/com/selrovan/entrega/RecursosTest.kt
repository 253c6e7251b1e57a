package com.selrovan.entrega

import android.app.Application
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import androidx.test.core.app.ApplicationProvider
import com.selrovan.entrega.databinding.ActivitySplashBinding
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RecursosTest {

    @Test
    fun laPantallaDeArranqueSeInflaConElTemaDeLaApp() {
        val contexto = ContextThemeWrapper(
            ApplicationProvider.getApplicationContext<Application>(), R.style.Theme_YohanaEntrega
        )
        val binding = ActivitySplashBinding.inflate(LayoutInflater.from(contexto))
        assertEquals(contexto.getString(R.string.splash_connecting), binding.textConnecting.text.toString())
    }
}
