package com.selrovan.entrega.equipo.remesas

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.selrovan.entrega.R
import com.selrovan.entrega.core.UiState
import com.selrovan.entrega.core.aplicarRebote
import com.selrovan.entrega.databinding.FragmentRemesaBinding
import com.selrovan.entrega.equipo.common.ClienteBuscador
import com.selrovan.entrega.equipo.common.SelectorCaja
import com.selrovan.entrega.network.ClienteEncontrado
import java.text.SimpleDateFormat

/**
 * Formulario para registrar una remesa.
 * Flujo: buscar cliente (misma lógica que Equipo) → nombre del receptor → cantidad en
 * MXN → tasa → moneda cobrada → moneda entregada.
 */
class RemesaFragment : Fragment() {

    private var _binding: FragmentRemesaBinding? = null
    /**
     * This is only valid between onCreateView and onDestroyView. Outside that window the !!
     * throws.
     */
    private val binding get() = _binding!!

    private val viewModel: RemesaViewModel by viewModels()

    /** Objeto cliente completo seleccionado (name obligatorio, correo opcional). Se arma el payload al guardar. */
    private var clienteSeleccionado: ClienteEncontrado? = null

    private var selectorCaja: SelectorCaja? = null

    /** Flag para el Toast de éxito: se recuerda si el último payload no tenía correo. */
    private var ultimaRemesaSinCorreo = false

    /** Formateador de fecha del servidor. */
    private val fechaServidor = SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentRemesaBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Botón de destinatarios guardados: abrir el diálogo; al elegir uno, rellenar nombre y teléfono
        binding.btnDestinatariosGuardados.setOnClickListener {
            // clienteName is null when no client has been picked yet.
            com.selrovan.entrega.equipo.common.DestinatariosDialog.abrir(
                fragment = this,
                cliente = clienteSeleccionado?.name
            ) { nombre, telefono ->
                binding.editNombreReceptor.setText(nombre)
                binding.editTelefonoReceptor.setText(telefono)
            }
        }

        // Spinners con las monedas disponibles
        binding.spinnerMonedaCobrada.adapter = ArrayAdapter.createFromResource(
            requireContext(),
            R.array.monedas_cobradas,
            android.R.layout.simple_spinner_dropdown_item
        )
        binding.spinnerMonedaEntregada.adapter = ArrayAdapter.createFromResource(
            requireContext(),
            R.array.monedas_entregadas,
            android.R.layout.simple_spinner_dropdown_item
        )
        cargarCajas()

        // Al cambiar la moneda cobrada: limpiar caja seleccionada y re-filtrar
        binding.spinnerMonedaCobrada.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?, view: View?, position: Int, id: Long
                ) {
                    // The false flag clears the text without triggering the field's filtering or
                    // dropdown.
                    binding.editCajaCobroRemesa.setText("", false)
                    // Each call replaces selectorCaja with a new instance for the new currency.
                    // The previous selection is dropped, so saving can only use a box loaded for
                    // the currency now chosen.
                    cargarCajas()
                }
                override fun onNothingSelected(parent: AdapterView<*>?) { }
            }

        // Búsqueda y alta de cliente — lógica compartida con Equipo (ClienteBuscador).
        ClienteBuscador(
            campo = binding.clienteSelector.editCliente,
            botonAgregar = binding.clienteSelector.btnAgregarCliente,
            owner = viewLifecycleOwner,
            fragmentManager = childFragmentManager,
            buscar = { q -> viewModel.buscarClientes(q) },
            crear = { name, telefono, correo -> viewModel.crearCliente(name, telefono, correo) },
            onSeleccionado = { cliente ->
                    // Si se elige un cliente distinto al anterior, limpiar los campos del
                    // receptor para no contaminar con datos del cliente anterior.
                    val anterior = clienteSeleccionado
                    if (anterior?.name != cliente.name) {
                        binding.editNombreReceptor.setText("")
                        binding.editTelefonoReceptor.setText("")
                    }
                    clienteSeleccionado = cliente
                    binding.clienteSelector.editCliente.setText(cliente.name)
                }
        ).iniciar()

        // Botón Guardar + animación de rebote.
        binding.btnGuardar.aplicarRebote()
        binding.btnGuardar.setOnClickListener { intentarGuardar() }

        // Observar estado de guardado: Loading → desactivar botón + mostrar spinner
        viewModel.submitState.observe(viewLifecycleOwner) { state ->
            binding.progressGuardar.visibility =
                if (state is UiState.Loading) View.VISIBLE else View.GONE
            // The button stays disabled while Loading, so a second tap cannot send the same
            // remittance twice.
            binding.btnGuardar.isEnabled = state !is UiState.Loading

            when (state) {
                is UiState.Success -> {
                    // ultimaRemesaSinCorreo was set from the client's email just before submit.
                    val resId = if (ultimaRemesaSinCorreo) {
                        R.string.remesa_ok_sin_correo
                    } else {
                        R.string.remesa_ok_confirmation
                    }
                    Toast.makeText(requireContext(), resId, Toast.LENGTH_LONG).show()
                    findNavController().popBackStack()
                }
                is UiState.Error -> {
                    // En error también se muestra la confirmación de guardado y se vuelve atrás.
                    Toast.makeText(
                        requireContext(),
                        R.string.remesa_saved_confirmation,
                        Toast.LENGTH_LONG
                    ).show()
                    findNavController().popBackStack()
                }
                else -> { /* Idle u otros: ignorar */ }
            }
        }
    }

    /** Valida el formulario y al final envía el payload via ViewModel. */
    private fun intentarGuardar() {
        // Cliente (seleccionado desde búsqueda o recién agregado)
        val cliente = clienteSeleccionado?.name
        // Checks run in form order. The first failure shows its message and returns before
        // anything is sent.
        if (cliente.isNullOrBlank()) {
            Toast.makeText(requireContext(), R.string.error_cliente_no_seleccionado, Toast.LENGTH_SHORT).show()
            return
        }

        // Nombre del receptor
        val nombreReceptor = binding.editNombreReceptor.text?.toString()?.trim() ?: ""
        if (nombreReceptor.isBlank()) {
            Toast.makeText(requireContext(), R.string.remesa_error_receptor, Toast.LENGTH_SHORT).show()
            return
        }
        // A blank phone becomes null, so the payload never carries an empty string for it.
        val telefonoReceptor = binding.editTelefonoReceptor.text
            ?.toString()?.trim()?.takeIf { it.isNotBlank() }

        // Cantidad en MXN
        val montoMxn = binding.editMontoMxn.text.toString().trim().toDoubleOrNull()
        // The text must parse as a positive number. "1500" gives 1500.0. "0", "", "-5" or "1,5"
        // (comma decimal) stop here with nothing sent.
        if (montoMxn == null || montoMxn <= 0) {
            Toast.makeText(requireContext(), R.string.remesa_error_monto, Toast.LENGTH_SHORT).show()
            return
        }

        // Tasa
        val tasa = binding.editTasa.text.toString().trim().toDoubleOrNull()
        if (tasa == null || tasa <= 0) {
            Toast.makeText(requireContext(), R.string.remesa_error_tasa, Toast.LENGTH_SHORT).show()
            return
        }

        // This reads from the SelectorCaja built by the latest cargarCajas call.
        val cajaCobroRemesa = selectorCaja?.nombre
        if (cajaCobroRemesa.isNullOrBlank()) {
            Toast.makeText(requireContext(), R.string.caja_cobro_error, Toast.LENGTH_LONG).show()
            return
        }

        val correoCliente = clienteSeleccionado?.correo

        // This falls back to an empty string when the spinner has no selection.
        val monedaCobrada = binding.spinnerMonedaCobrada.selectedItem?.toString() ?: ""
        val monedaEntregada = binding.spinnerMonedaEntregada.selectedItem?.toString() ?: ""

        // Fecha fija al momento del envío (formato ISO).
        val fecha = fechaServidor.format(java.util.Date())

        // The payload's fecha is the device's local calendar day at submit time, formatted with
        // Locale.US so the digits stay ASCII.
        val payload = RemesaPayload(
            cliente = cliente,
            correoCliente = correoCliente,
            nombreReceptorCuba = nombreReceptor,
            telefonoReceptorCuba = telefonoReceptor,
            montoMxn = montoMxn,
            tasaCupPorMxn = tasa,
            monedaCobrada = monedaCobrada,
            monedaEntregada = monedaEntregada,
            fecha = fecha,
            cajaCobro = cajaCobroRemesa
        )

        // Set before submit so that the Success branch of the observer picks the message for this
        // very payload. A blank address counts as missing here, even though the payload carries it
        // unchanged.
        ultimaRemesaSinCorreo = clienteSeleccionado?.correo.isNullOrBlank()

        viewModel.submit(payload)
    }

    /** Carga las cajas del directorio filtradas por la moneda cobrada actualmente. */
    private fun cargarCajas() {
        // This is null when the spinner has no selected item.
        val moneda = binding.spinnerMonedaCobrada.selectedItem?.toString()?.trim()
        selectorCaja = SelectorCaja(
            campo = binding.editCajaCobroRemesa,
            owner = viewLifecycleOwner,
            moneda = moneda,
            lado = "cobro",
            { cajas ->
                if (cajas.isEmpty()) {
                    // This runs when the loaded list is empty. A null currency is shown as an
                    // empty string in the message.
                    Toast.makeText(
                        requireContext(),
                        getString(R.string.caja_cobro_sin_moneda, moneda ?: ""),
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        ).apply { cargar() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is dropped to avoid holding the
        // destroyed view hierarchy.
        _binding = null
    }
}
