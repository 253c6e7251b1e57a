/*
 * Records a combo sale: the user picks a client through a search, a cash box for the MXN payment,
 * a combo from a list, a quantity and a unit price, and then edits the combo's product lines. The
 * view model supplies combos, a line template with a conversion rate, known products and the
 * submit state through LiveData observed on the view lifecycle. Picking a combo fills in the price
 * and asks for its template. When the template arrives, it replaces the editor's lines and stores
 * the CUP-per-MXN rate. Any change to price, quantity or lines recomputes the CUP cost and the
 * estimated MXN profit. Saving validates the client, combo and quantity, then submits a payload
 * with today's date and only the complete lines.
 */
package com.selrovan.entrega.equipo.combos

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.selrovan.entrega.R
import com.selrovan.entrega.core.UiState
import com.selrovan.entrega.core.aplicarRebote
import com.selrovan.entrega.databinding.FragmentRegistroComboBinding
import com.selrovan.entrega.equipo.common.ClienteBuscador
import com.selrovan.entrega.equipo.common.SelectorCaja
import com.selrovan.entrega.network.ClienteEncontrado
import com.selrovan.entrega.network.ComboListItem
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Fragment para registrar ventas de combos.
 */
class RegistroComboFragment : Fragment() {

    /**
     * Backing view binding, non-null only between onCreateView and onDestroyView; the binding
     * getter throws outside that window.
     */
    private var _binding: FragmentRegistroComboBinding? = null
    private val binding get() = _binding!!

    /**
     * Scoped to this fragment through viewModels(), so it outlives view recreation but not the
     * fragment.
     */
    private val viewModel: RegistroComboViewModel by viewModels()

    /**
     * Set only by the client search callback; intentarGuardar requires its name to be non-blank
     * and sends its correo.
     */
    private var clienteSeleccionado: ClienteEncontrado? = null
    /**
     * Must be assigned before anything calls refrescarTotales, which reads editor.total.
     */
    private lateinit var editor: EditorLineas
    /** Tasa CUP por 1 MXN del combo cargado (0 si no se recibe). */
    private var tasaCupPorMxn: Double = 0.0
    /** Si el cliente del último registro enviado no tiene correo (aviso). */
    private var ultimoComboSinCorreo: Boolean = false
    /** Combos cargados - almacenamos para obtener nombres por posición. */
    private var combosDisponibles: List<ComboListItem> = emptyList()
    /**
     * Null until onViewCreated; its nombre becomes cajaCobro in the payload.
     */
    private var selectorCaja: SelectorCaja? = null

    /**
     * Locale.US keeps the date digits ASCII on any device locale; the current date is formatted in
     * the device time zone.
     */
    private val fechaServidor = SimpleDateFormat("yyyy-MM-dd", Locale.US)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentRegistroComboBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Buscador y alta de cliente.
        ClienteBuscador(
            campo = binding.clienteSelector.editCliente,
            botonAgregar = binding.clienteSelector.btnAgregarCliente,
            owner = viewLifecycleOwner,
            fragmentManager = childFragmentManager,
            buscar = { viewModel.buscarClientes(it) },
            crear = { nombre, tel, correo -> viewModel.crearCliente(nombre, tel ?: "", correo ?: "") },
            onSeleccionado = { cliente ->
                clienteSeleccionado = cliente
                binding.clienteSelector.editCliente.setText(cliente.name)
            }
        ).iniciar()

        // Caja para el cobro de la venta (MXN).
        selectorCaja = SelectorCaja(
            campo = binding.editCajaCobroCombo,
            owner = viewLifecycleOwner,
            moneda = "MXN",
            lado = "cobro"
        ).also { it.cargar() }

        // Observa los combos y puebla el spinner de combos.
        viewModel.combos.observe(viewLifecycleOwner) { estado ->
            when (estado) {
                is UiState.Success -> {
                    // Kept so spinner positions map back to combo items; the adapter shows each
                    // name, or an empty string, at the same index.
                    combosDisponibles = estado.data
                    val nombres = estado.data.map { it.name.orEmpty() }
                    val adapter = ArrayAdapter(
                        requireContext(),
                        android.R.layout.simple_spinner_dropdown_item,
                        nombres
                    )
                    binding.spinnerCombo.adapter = adapter
                    // Al elegir un combo: rellena el precio y carga la plantilla de líneas.
                    binding.spinnerCombo.onItemSelectedListener = object :
                        android.widget.AdapterView.OnItemSelectedListener {
                        override fun onItemSelected(
                            parent: android.widget.AdapterView<*>?,
                            view: android.view.View?,
                            position: Int,
                            id: Long
                        ) {
                            // Ignores a position outside the current list.
                            val elegido = combosDisponibles.getOrNull(position) ?: return
                            // Setting the price text fires the price TextWatcher, which refreshes
                            // the totals.
                            elegido.precioMxn?.let { binding.editPrecioUnitario.setText(it.toString()) }
                            elegido.name?.let { viewModel.cargarPlantilla(it) }
                        }
                        override fun onNothingSelected(parent: android.widget.AdapterView<*>?) {}
                    }
                }
                is UiState.Error -> {
                    Toast.makeText(requireContext(), R.string.combo_error_cargando, Toast.LENGTH_SHORT).show()
                }
                else -> {}
            }
        }
        // Requested after the observer is registered.
        viewModel.cargarCombos()

        // Editor de líneas del combo.
        editor = EditorLineas(binding.bloqueLineas) { refrescarTotales() }

        // Con el combo cargado llegan la plantilla del combo y la tasa de conversión.
        viewModel.plantilla.observe(viewLifecycleOwner) { info ->
            if (info != null) {
                val tasa = info.tasaCupPorMxn
                // A missing or non-positive rate keeps the previous rate, so the profit stays
                // hidden until a positive rate arrives.
                if (tasa != null && tasa > 0) {
                    tasaCupPorMxn = tasa
                    refrescarTotales()
                }
            }
            val lineas = info?.productos.orEmpty()
            // An empty template leaves the current lines untouched.
            if (lineas.isEmpty()) return@observe
            // Template lines replace the editor's lines; a missing cantidad becomes 1.0, and the
            // last price and last date are passed along.
            editor.poner(lineas.map {
                LineaCombo(it.producto.orEmpty(), it.cantidad ?: 1.0, 0.0,
                    it.ultimoPrecio, it.ultimaFecha)
            })
        }
        // Known products become the editor's suggestions.
        viewModel.conocidos.observe(viewLifecycleOwner) { lista -> editor.ponerSugerencias(lista) }
        viewModel.cargarProductosConocidos()
        binding.btnAnadirLinea.aplicarRebote()
        binding.btnAnadirLinea.setOnClickListener { editor.anadirVacia() }

        // Each edit to price or quantity recomputes the totals.
        binding.editPrecioUnitario.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) { refrescarTotales() }
        })
        binding.editCantidad.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) { refrescarTotales() }
        })

        binding.btnGuardar.aplicarRebote()
        binding.btnGuardar.setOnClickListener { intentarGuardar() }

        // While Loading, the progress bar shows and the save button is disabled, which blocks
        // repeat submissions; both Success and Error end by popping back.
        viewModel.submitState.observe(viewLifecycleOwner) { estado ->
            binding.progressGuardar.visibility = if (estado is UiState.Loading) View.VISIBLE else View.GONE
            binding.btnGuardar.isEnabled = estado !is UiState.Loading
            when (estado) {
                is UiState.Success -> {
                    // Reads the flag set in intentarGuardar just before submit.
                    Toast.makeText(requireContext(),
                        if (ultimoComboSinCorreo) R.string.combo_ok_sin_correo else R.string.combo_ok_confirmation,
                        Toast.LENGTH_LONG).show()
                    findNavController().popBackStack()
                }
                is UiState.Error -> {
                    Toast.makeText(requireContext(), R.string.combo_saved_confirmation, Toast.LENGTH_LONG).show()
                    findNavController().popBackStack()
                }
                else -> {}
            }
        }
    }

    /** Costo total (CUP, de las líneas) y ganancia estimada en MXN del combo. */
    private fun refrescarTotales() {
        // Uses _binding rather than binding, so a call after onDestroyView returns instead of
        // throwing.
        val b = _binding ?: return
        val costoCup = editor.total
        b.textTotalCosto.text = getString(
            R.string.combo_total_cup,
            com.selrovan.entrega.core.Formatos.dinero(costoCup))

        // Empty or unparseable input counts as zero; quantity must be a whole number, so "1.5"
        // gives 0 and hides the profit.
        val precio = b.editPrecioUnitario.text?.toString()?.toDoubleOrNull() ?: 0.0
        val cantidad = b.editCantidad.text?.toString()?.toIntOrNull() ?: 0
        val venta = precio * cantidad
        val tasa = tasaCupPorMxn
        // The profit is shown only when cost, sale and rate are all positive.
        if (costoCup <= 0.0 || venta <= 0.0 || tasa <= 0.0) {
            b.textGananciaEstimada.visibility = View.GONE
            return
        }
        b.textGananciaEstimada.visibility = View.VISIBLE
        // The CUP cost is converted to MXN by dividing by the rate: price 100 times quantity 2
        // gives a 200 MXN sale, and a cost of 3000 CUP at rate 30 is 100 MXN, so the profit is
        // 100.
        val ganancia = venta - (costoCup / tasa)
        b.textGananciaEstimada.text = getString(
            R.string.combo_ganancia_aprox,
            com.selrovan.entrega.core.Formatos.dinero(ganancia))
        // Zero or positive uses status_synced, negative uses status_error.
        val color = if (ganancia >= 0) R.color.status_synced else R.color.status_error
        b.textGananciaEstimada.setTextColor(ContextCompat.getColor(requireContext(), color))
    }

    private fun intentarGuardar() {
        // Uses the client picked from the search rather than the field's text, so typing a name
        // without picking one is rejected.
        val cliente = clienteSeleccionado?.name
        if (cliente.isNullOrBlank()) {
            Toast.makeText(requireContext(), R.string.error_cliente_no_seleccionado, Toast.LENGTH_SHORT).show()
            return
        }

        // The spinner position indexes combosDisponibles; an empty spinner gives no item and stops
        // the save.
        val posicion = binding.spinnerCombo.selectedItemPosition
        val nombreCombo = combosDisponibles.getOrNull(posicion)?.name
        if (nombreCombo.isNullOrBlank()) {
            Toast.makeText(requireContext(), R.string.combo_error_combo, Toast.LENGTH_SHORT).show()
            return
        }

        // Trimmed before parsing; an empty, zero, negative or non-integer quantity is rejected.
        val cantidadTexto = binding.editCantidad.text?.toString()?.trim().orEmpty()
        val cantidad = cantidadTexto.toIntOrNull() ?: 0
        if (cantidad <= 0) {
            Toast.makeText(requireContext(), R.string.combo_error_cantidad, Toast.LENGTH_SHORT).show()
            return
        }

        // Si el precio se dejó vacío, usa el del combo elegido.
        val precioTexto = binding.editPrecioUnitario.text?.toString()?.trim().orEmpty()
        // A blank or unparseable price falls back to the combo's precioMxn, then to 0.0: a cleared
        // field with a combo priced at 150 submits 150.
        val precio = precioTexto.toDoubleOrNull()
            ?: combosDisponibles.getOrNull(posicion)?.precioMxn ?: 0.0

        // Set before submit so the success toast can warn that the client has no email.
        ultimoComboSinCorreo = clienteSeleccionado?.correo.isNullOrBlank()
        viewModel.submit(
            RegistroComboPayload(
                cliente = cliente,
                correoCliente = clienteSeleccionado?.correo,
                combo = nombreCombo,
                precioUnitario = precio,
                cantidad = cantidad,
                fecha = fechaServidor.format(Date()),
                lineas = editor.completas().map {
                    // Only the lines the editor reports as complete are sent, with the product
                    // name trimmed.
                    LineaComboPayload(it.producto.trim(), it.cantidad, it.precioCup)
                },
                cajaCobro = selectorCaja?.nombre
            )
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the destroyed view; refrescarTotales checks for this null.
        _binding = null
    }
}
