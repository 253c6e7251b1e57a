package com.selrovan.entrega.core

import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.selrovan.entrega.Prefs
import com.selrovan.entrega.R
import com.selrovan.entrega.databinding.ViewCampanaBinding
import com.selrovan.entrega.novedades.NovedadesDialogFragment
import kotlinx.coroutines.launch

object CampanaBadge {

    /**
     * Añade la campana de novedades al menú, con el número de las que no se han
     * visto. Al tocarla abre la hoja de novedades y, al cerrarla, vuelve a contar.
     */
    fun attach(activity: AppCompatActivity, menu: Menu, menuItemId: Int) {
        // Nothing is attached if the menu lacks the item.
        val item = menu.findItem(menuItemId) ?: return

        val binding = ViewCampanaBinding.inflate(LayoutInflater.from(activity))
        binding.imgCampana.setImageResource(R.drawable.ic_campana)
        item.actionView = binding.root

        binding.root.setOnClickListener {
            NovedadesDialogFragment { pintar(activity, binding) }
                .show(activity.supportFragmentManager, "novedades")
        }
        pintar(activity, binding)
    }

    /** Cuenta las novedades posteriores a la última revisión y pinta el globito (oculto si son 0). */
    private fun pintar(activity: AppCompatActivity, binding: ViewCampanaBinding) {
        activity.lifecycleScope.launch {
            // A failed load counts as nothing new, the same as the sheet showing an empty list.
            val lista = try {
                Novedades.cargar(activity)
            } catch (e: Exception) {
                emptyList()
            }
            val sinLeer = Novedades.sinLeer(lista, Prefs(activity).ultimaRevisionNovedades).size
            binding.textBadgeNovedades.text = sinLeer.toString()
            binding.textBadgeNovedades.visibility = if (sinLeer > 0) View.VISIBLE else View.GONE
        }
    }
}
