/*
 * Collects one inventory record: a form with two fixed-choice dropdowns, an optional expiry date
 * and three camera photos, then hands the payload to the view model and closes when saving ends.
 * Each photo slot launches a capture activity, and its result callback files the returned path in
 * fotos under the slot held in destino, shows it and recounts progress. The save button turns on
 * only at three photos. fotos and destino go into the saved-instance bundle and come back in
 * onViewCreated. Success and error both close the screen, each with its own toast.
 */
package com.selrovan.entrega.equipo.inventario

import android.app.Activity
import android.app.DatePickerDialog
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.selrovan.entrega.R
import com.selrovan.entrega.core.UiState
import com.selrovan.entrega.databinding.FragmentInventarioBinding
import com.selrovan.entrega.registro.FotoCaptureActivity
import com.selrovan.entrega.registro.ModoFotoCaptura
import java.io.File
import java.util.Calendar
import java.util.Locale
import java.util.UUID

/**
 * Equipo — registro de inventario. Formulario con 3 fotos obligatorias
 * tomadas con la cámara + metadatos opcionales.
 */
class InventarioFragment : Fragment() {

    private var _binding: FragmentInventarioBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    private val viewModel: InventarioViewModel by viewModels()

    /**
     * Keyed by slot, so retaking a photo replaces its path instead of adding one; the map size is
     * the progress count.
     */
    private val fotos = mutableMapOf<ModoFotoCaptura, String>()
    /**
     * Records which slot the pending camera launch is for, because the result callback receives no
     * slot of its own.
     */
    private var destino: ModoFotoCaptura? = null

    /**
     * Registered as a field initializer so the launcher exists before the fragment starts, which
     * the Activity Result API requires.
     */
    private val camara =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val modo = destino ?: return@registerForActivityResult
            if (result.resultCode != Activity.RESULT_OK) return@registerForActivityResult
            val ruta = result.data?.getStringExtra("ruta_foto")
                ?: return@registerForActivityResult
            mostrarFoto(modo, ruta)
            actualizarProgreso()
        }

    /** Pone la foto [ruta] en el cuadro de [modo]. */
    private fun mostrarFoto(modo: ModoFotoCaptura, ruta: String) {
        fotos[modo] = ruta
        when (modo) {
            ModoFotoCaptura.PRODUCTO_FRENTE -> {
                // Padding is cleared so the photo fills the whole frame once taken.
                binding.fotoFrente.setPadding(0, 0, 0, 0); binding.fotoFrente.setImageURI(Uri.fromFile(File(ruta)))
            }
            ModoFotoCaptura.PRODUCTO_ETIQUETA -> {
                binding.fotoEtiqueta.setPadding(0, 0, 0, 0); binding.fotoEtiqueta.setImageURI(Uri.fromFile(File(ruta)))
            }
            ModoFotoCaptura.PRODUCTO_EXISTENCIA -> {
                binding.fotoExistencia.setPadding(0, 0, 0, 0); binding.fotoExistencia.setImageURI(Uri.fromFile(File(ruta)))
            }
            else -> {}
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View {
        _binding = FragmentInventarioBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, state: Bundle?) {
        // The labels shown are also the values sent, because guardar reads
        // selectedItem.toString().
        binding.tipoProducto.setAdapter(
            ArrayAdapter(requireContext(), android.R.layout.simple_spinner_dropdown_item,
                listOf("Producto individual", "Componente de combo", "Ambos"))
        )
        binding.condicion.setAdapter(
            ArrayAdapter(requireContext(), android.R.layout.simple_spinner_dropdown_item,
                listOf("Nuevo", "Buen estado", "Con detalle", "Dañado"))
        )

        binding.checkVencimiento.setOnCheckedChangeListener { _, checked ->
            binding.bloqueVencimiento.visibility = if (checked) View.VISIBLE else View.GONE
            // Unchecking clears the hidden date, and guardar also drops the date whenever the box
            // is unchecked.
            if (!checked) binding.editVencimiento.setText("")
        }
        binding.editVencimiento.setOnClickListener { abrirCalendario() }

        binding.fotoFrente.setOnClickListener { abrirCamara(ModoFotoCaptura.PRODUCTO_FRENTE) }
        binding.fotoEtiqueta.setOnClickListener { abrirCamara(ModoFotoCaptura.PRODUCTO_ETIQUETA) }
        binding.fotoExistencia.setOnClickListener { abrirCamara(ModoFotoCaptura.PRODUCTO_EXISTENCIA) }

        binding.btnGuardarInventario.setOnClickListener { guardar() }

        viewModel.estado.observe(viewLifecycleOwner) { estado ->
            binding.progresoGuardar.visibility =
                if (estado is UiState.Loading) View.VISIBLE else View.GONE
            // Leaving Loading re-enables the button whatever the photo count, which is why guardar
            // checks all three photos again.
            binding.btnGuardarInventario.isEnabled = estado !is UiState.Loading
            if (estado is UiState.Success) {
                Toast.makeText(requireContext(), getString(R.string.inventario_guardado, estado.data), Toast.LENGTH_LONG).show()
                cerrar()
            } else if (estado is UiState.Error) {
                // An error also closes the form, but with a different message than success.
                Toast.makeText(requireContext(), R.string.inventario_guardado_offline, Toast.LENGTH_LONG).show()
                cerrar()
            }
        }

        // After a recreation, the slot that awaits the camera and the photos already taken come back.
        state?.getString("destino")?.let { destino = ModoFotoCaptura.valueOf(it) }
        // mostrarFoto refills both the map and the image views, so this must run after the binding
        // is inflated.
        listOf(ModoFotoCaptura.PRODUCTO_FRENTE, ModoFotoCaptura.PRODUCTO_ETIQUETA, ModoFotoCaptura.PRODUCTO_EXISTENCIA)
            .forEach { modo -> state?.getString(modo.name)?.let { mostrarFoto(modo, it) } }

        // Recomputed so the counter and button match the photos just restored.
        actualizarProgreso()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // When no camera launch is pending a null is stored, getString returns null and the
        // restore step skips it.
        outState.putString("destino", destino?.name)
        fotos.forEach { (modo, ruta) -> outState.putString(modo.name, ruta) }
    }

    private fun cerrar() {
        // popBackStack may throw when the fragment has no NavController. runCatching turns that
        // into false, and the hosting activity is finished instead.
        val popped = runCatching { findNavController().popBackStack() }.getOrDefault(false)
        if (!popped) requireActivity().finish()
    }

    private fun abrirCalendario() {
        val hoy = Calendar.getInstance()
        // DatePickerDialog months are zero-based, so month 0 and day 7 become "-01-07". Locale.US
        // keeps the digits ASCII for the yyyy-MM-dd text.
        DatePickerDialog(
            requireContext(),
            { _, anio, mes, dia ->
                binding.editVencimiento.setText(String.format(Locale.US, "%04d-%02d-%02d", anio, mes + 1, dia))
            },
            hoy.get(Calendar.YEAR), hoy.get(Calendar.MONTH), hoy.get(Calendar.DAY_OF_MONTH)
        ).show()
    }

    private fun abrirCamara(modo: ModoFotoCaptura) {
        // Set before launching so the callback knows which frame to fill.
        destino = modo
        camara.launch(FotoCaptureActivity.crearIntent(requireContext(), modo))
    }

    private fun actualizarProgreso() {
        val n = fotos.size
        binding.textProgresoFotos.text = getString(R.string.inventario_fotos_progreso, n)
        // Saving is allowed only when exactly three slots are filled.
        binding.btnGuardarInventario.isEnabled = n == 3
    }

    private fun guardar() {
        val nombre = binding.editNombreProducto.text?.toString()?.trim().orEmpty()
        val cantidad = binding.editCantidad.text?.toString()?.toDoubleOrNull() ?: 0.0
        if (nombre.isBlank() || cantidad <= 0.0) {
            Toast.makeText(requireContext(), R.string.inventario_error_datos, Toast.LENGTH_SHORT).show()
            return
        }
        val frente = fotos[ModoFotoCaptura.PRODUCTO_FRENTE]
        val etiqueta = fotos[ModoFotoCaptura.PRODUCTO_ETIQUETA]
        val existencia = fotos[ModoFotoCaptura.PRODUCTO_EXISTENCIA]
        if (frente == null || etiqueta == null || existencia == null) {
            Toast.makeText(requireContext(), R.string.inventario_error_fotos, Toast.LENGTH_SHORT).show()
            return
        }
        // Each call makes a new random clientId. Optional text that is blank after trimming is
        // sent as null, and an empty unit defaults to "Unidad".
        val payload = InventarioPayload(
            clientId = "android_${UUID.randomUUID()}",
            nombreProducto = nombre,
            cantidad = cantidad,
            unidad = binding.editUnidad.text?.toString()?.trim().takeIf { !it.isNullOrBlank() } ?: "Unidad",
            itemCode = binding.editSku.text?.toString()?.trim().takeIf { !it.isNullOrBlank() },
            tipoProducto = binding.tipoProducto.selectedItem.toString(),
            marca = binding.editMarca.text?.toString()?.trim().takeIf { !it.isNullOrBlank() },
            presentacion = binding.editPresentacion.text?.toString()?.trim().takeIf { !it.isNullOrBlank() },
            lote = binding.editLote.text?.toString()?.trim().takeIf { !it.isNullOrBlank() },
            fechaVencimiento = if (binding.checkVencimiento.isChecked)
                binding.editVencimiento.text?.toString()?.trim().takeIf { !it.isNullOrBlank() } else null,
            condicion = binding.condicion.selectedItem.toString(),
            notas = binding.editNotas.text?.toString()?.trim().takeIf { !it.isNullOrBlank() },
            fotoFrentePath = frente,
            fotoEtiquetaPath = etiqueta,
            fotoExistenciaPath = existencia
        )
        // The outcome comes back through the estado observer, which toggles the progress bar and
        // closes the screen.
        viewModel.guardar(payload)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view reference so the destroyed view isn't held by the fragment.
        _binding = null
    }
}
