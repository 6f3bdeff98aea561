// Stand-in do servidor da empresa (que nao pode ser obtido): um servidor HTTP/HTTPS pequeno, no
// com.sun.net.httpserver do JDK, que atende as URLs que o app chama. Os cadastros, licencas,
// usuarios e clientes da sincronizacao vem de stubs/server/dados.json; tudo o que chega fica em
// memoria para os testes lerem. Nao usa classes do Android.
package servidor;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Servidor falso da empresa. Testes: {@link #iniciar()} (uma vez por JVM, 127.0.0.1:80 e :443),
 * {@link #limpar()}, {@link #recebidos(String)}, {@link #apontamentos(int)}, {@link #arquivos()},
 * {@link #arquivo(String)}, {@link #marcarPago(String)}, {@link #versaoApp(int, int)}.
 * Propriedades: servidor.dir (pasta de dados.json e servidor.p12; padrao stubs/server),
 * servidor.portaHttp / servidor.portaHttps (80 / 443), servidor.espera (segundos de espera se
 * outra JVM ocupa as portas; 300).
 */
public class ServidorFalso {

    /** Id (token) de um cliente da sincronizacao que o servidor conhece (fazenda F01). */
    public static final String ID_SINCRONIZACAO = "AGRI-0001";
    /** Documento (CPF) de uma licenca conhecida, com os usuarios USUARIO/SENHA e maria/4321. */
    public static final String DOCUMENTO = "12345678901";
    /** Documento (CNPJ) de outra licenca conhecida (usuarios ana/abcd e carlos/9999). */
    public static final String DOCUMENTO_CNPJ = "12345678000190";
    public static final String USUARIO = "joao";
    public static final String SENHA = "1234";
    public static final String COD_DRAVAVEL = "77";
    public static final int VERSAO_APP = 191;

    /*
     * O estado fica num mapa unico da JVM (nas propriedades do sistema, so com tipos do JDK): o
     * Robolectric carrega esta classe uma vez por sandbox, e todas as copias devem ver o mesmo
     * servidor e o mesmo estado.
     */
    private static final Map<String, Object> ESTADO = estado();
    private static final Map<String, List<String>> recebidos = compartilhado("recebidos", Collections.synchronizedMap(new LinkedHashMap<>()));
    private static final Map<Integer, List<String>> apontamentos = compartilhado("apontamentos", Collections.synchronizedMap(new LinkedHashMap<>()));
    private static final Map<String, byte[]> arquivos = compartilhado("arquivos", Collections.synchronizedMap(new LinkedHashMap<>()));
    private static final Set<String> pagos = compartilhado("pagos", Collections.synchronizedSet(new HashSet<>()));
    private static final AtomicInteger sequencia = compartilhado("sequencia", new AtomicInteger());
    /** versionCode e data (yyyyMMdd) que versao_app.php responde. */
    private static final int[] versao = compartilhado("versao", new int[2]);
    private static JsonObject dados;

    @SuppressWarnings("unchecked")
    private static Map<String, Object> estado() {
        synchronized (System.getProperties()) {
            return (Map<String, Object>) System.getProperties().computeIfAbsent("servidor.falso.estado", k -> new ConcurrentHashMap<String, Object>());
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T compartilhado(String nome, T inicial) {
        return (T) ESTADO.computeIfAbsent(nome, k -> inicial);
    }

    public static void iniciar() {
        synchronized (ESTADO) {
            if (ESTADO.containsKey("iniciado")) return;
            iniciarServidor();
            ESTADO.put("iniciado", Boolean.TRUE);
        }
    }

    private static void iniciarServidor() {
        try {
            File dir = new File(System.getProperty("servidor.dir", "stubs/server"));
            dados = JsonParser.parseString(new String(Files.readAllBytes(new File(dir, "dados.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            limpar();
            SSLContext ssl = SSLContext.getInstance("TLS"); // o do 1o provedor: Conscrypt sob o Robolectric, SunJSSE fora
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(new File(dir, "servidor.p12"))) {
                ks.load(in, "servidor".toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, "servidor".toCharArray());
            ssl.init(kmf.getKeyManagers(), null, null);

            int portaHttp = Integer.getInteger("servidor.portaHttp", 80), portaHttps = Integer.getInteger("servidor.portaHttps", 443);
            long limite = System.currentTimeMillis() + 1000L * Integer.getInteger("servidor.espera", 300);
            HttpServer http = null;
            HttpsServer https = null;
            int tentativas = 0;
            while (https == null) {
                try {
                    http = HttpServer.create(new InetSocketAddress("127.0.0.1", portaHttp), 50);
                    https = HttpsServer.create(new InetSocketAddress("127.0.0.1", portaHttps), 50);
                } catch (BindException e) {
                    if (http != null) http.stop(0);
                    http = null;
                    if (System.currentTimeMillis() > limite) throw e;
                    if (++tentativas == 1)
                        System.err.println("ServidorFalso: portas " + portaHttp + "/" + portaHttps + " ocupadas (outra JVM?); aguardando...");
                    Thread.sleep(500);
                }
            }
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            for (HttpServer s : new HttpServer[]{http, https}) {
                s.createContext("/", ServidorFalso::atender);
                s.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "ServidorFalso");
                    t.setDaemon(true);
                    return t;
                }));
                s.start();
            }
        } catch (Exception e) {
            throw new IllegalStateException("ServidorFalso nao iniciou: " + e, e);
        }
    }

    /** Esquece o que chegou, os clientes marcados como pagos e a versao configurada. */
    public static void limpar() {
        synchronized (ESTADO) {
            recebidos.clear();
            apontamentos.clear();
            arquivos.clear();
            pagos.clear();
            sequencia.set(0);
            versao[0] = VERSAO_APP;
            versao[1] = Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(new Date()));
        }
    }

    /** Corpos (UTF-8) dos POSTs recebidos no caminho (ex. "/MobileSync.svc/enviarEmail"), em ordem. */
    public static List<String> recebidos(String caminho) {
        synchronized (ESTADO) {
            return new ArrayList<>(recebidos.getOrDefault(caminho, Collections.emptyList()));
        }
    }

    /** Campo "Json" de cada apontamento do Tipo recebido em SincronizarApontamentos, em ordem. */
    public static List<String> apontamentos(int tipo) {
        synchronized (ESTADO) {
            return new ArrayList<>(apontamentos.getOrDefault(tipo, Collections.emptyList()));
        }
    }

    /** Novos nomes dos arquivos recebidos em upload_arquivo.php, em ordem. */
    public static List<String> arquivos() {
        synchronized (ESTADO) {
            return new ArrayList<>(arquivos.keySet());
        }
    }

    public static byte[] arquivo(String nome) {
        synchronized (ESTADO) {
            return arquivos.get(nome);
        }
    }

    /** O cliente do documento passa a constar como pago: ClienteInadimplente responde Result true. */
    public static void marcarPago(String documento) {
        synchronized (ESTADO) {
            pagos.add(digitos(documento));
        }
    }

    /** Resposta de versao_app.php: "versionCode:data" (data yyyyMMdd). */
    public static void versaoApp(int versionCode, int data) {
        synchronized (ESTADO) {
            versao[0] = versionCode;
            versao[1] = data;
        }
    }

    public static void main(String[] args) throws Exception {
        iniciar();
        System.out.println("ServidorFalso: http://127.0.0.1:" + Integer.getInteger("servidor.portaHttp", 80)
                + " e https://127.0.0.1:" + Integer.getInteger("servidor.portaHttps", 443) + " (dados: "
                + new File(System.getProperty("servidor.dir", "stubs/server"), "dados.json").getAbsolutePath() + ")");
        Thread.currentThread().join();
    }

    private static void atender(HttpExchange ex) throws IOException {
        try {
            String caminho = ex.getRequestURI().getPath();
            if (!ex.getRequestMethod().equals("POST")) {
                get(ex, caminho);
                return;
            }
            byte[] corpo = ler(ex.getRequestBody());
            String texto = new String(corpo, StandardCharsets.UTF_8);
            synchronized (ESTADO) {
                recebidos.computeIfAbsent(caminho, k -> new ArrayList<>()).add(texto);
            }
            switch (caminho.substring(caminho.lastIndexOf('/') + 1)) {
                case "TesteAutenticacao": {
                    Matcher m = Pattern.compile("Id\\s*:\\s*\"([^\"]*)\"").matcher(texto);
                    boolean ok = m.find() && cliente(m.group(1)) != null;
                    responder(ex, ok ? 200 : 401, "text/plain", ok ? "Autenticado" : "Cliente desconhecido");
                    break;
                }
                case "getDadosSincronizacao": {
                    String id = campo(texto, "Id");
                    JsonObject r = new JsonObject();
                    if (cliente(id) == null) {
                        r.addProperty("Mensagem", "Cliente " + id + " não autorizado a sincronizar. Entre em contato com o suporte.");
                    } else {
                        r.addProperty("Id", id);
                        r.addProperty("Mensagem", "");
                        for (Map.Entry<String, JsonElement> e : dados.getAsJsonObject("Cadastros").entrySet())
                            r.add(e.getKey(), e.getValue());
                    }
                    json(ex, 200, r);
                    break;
                }
                case "SincronizarApontamentos": {
                    JsonObject o = JsonParser.parseString(texto).getAsJsonObject();
                    if (cliente(o.has("Id") ? o.get("Id").getAsString() : null) == null) {
                        responder(ex, 401, "text/plain", "Token desconhecido");
                        break;
                    }
                    int codigo;
                    synchronized (ESTADO) {
                        for (JsonElement grupo : o.getAsJsonArray("TodosApontamentos"))
                            for (JsonElement ap : grupo.getAsJsonObject().getAsJsonArray("apontamentoJsons"))
                                apontamentos.computeIfAbsent(grupo.getAsJsonObject().get("Tipo").getAsInt(), k -> new ArrayList<>())
                                        .add(ap.getAsJsonObject().get("Json").getAsString());
                        codigo = sequencia.incrementAndGet();
                    }
                    responder(ex, 200, "text/plain", String.valueOf(codigo));
                    break;
                }
                case "ChecarLicenca": {
                    String doc = digitos(campo(texto, "Documento"));
                    JsonObject r = new JsonObject();
                    r.addProperty("Data", new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
                    r.addProperty("Erro", licenca(doc) == null
                            ? "Documento " + doc + " sem licença. Entre em contato com o setor comercial."
                            : "Licença não liberada para este dispositivo (" + campo(texto, "Mac") + "). Entre em contato com o setor comercial.");
                    json(ex, 200, r);
                    break;
                }
                case "BuscarUsuarios": {
                    JsonObject lic = licenca(digitos(campo(texto, "Documento")));
                    json(ex, 200, lic == null ? new JsonArray() : lic.getAsJsonArray("Usuarios"));
                    break;
                }
                case "ClienteInadimplente": {
                    boolean pago;
                    synchronized (ESTADO) {
                        pago = pagos.contains(digitos(campo(texto, "Documento")));
                    }
                    JsonObject r = new JsonObject();
                    r.addProperty("Result", pago);
                    r.addProperty("Message", pago ? "Acesso permitido." : "Acesso não permitido: há pendências financeiras. Entre em contato com o setor comercial.");
                    json(ex, 200, r);
                    break;
                }
                case "upload_arquivo.php": {
                    String nome = guardarArquivo(ex, corpo);
                    responder(ex, 200, "text/plain", nome);
                    break;
                }
                case "enviar_dados_fitosssanidade.php":
                    responder(ex, 200, "text/plain", "Dados do apontamento " + campos(texto).getOrDefault("_id", "") + " recebidos.");
                    break;
                default: // enviarEmail, enviar_email.php e outros POSTs: guardados acima
                    responder(ex, 200, "text/plain", "Recebido.");
            }
        } catch (Exception e) {
            responder(ex, 400, "text/plain", "Requisição inválida: " + e);
        }
    }

    private static void get(HttpExchange ex, String caminho) throws IOException {
        ler(ex.getRequestBody());
        byte[] arquivo;
        synchronized (ESTADO) {
            arquivo = caminho.startsWith("/uploads/") ? arquivos.get(caminho.substring(caminho.lastIndexOf('/') + 1)) : null;
        }
        if (caminho.endsWith("/versao_app.php")) {
            responder(ex, 200, "text/plain", versao[0] + ":" + versao[1]);
        } else if (caminho.endsWith("/AgriMobile.apk")) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            try (ZipOutputStream z = new ZipOutputStream(b)) {
                z.putNextEntry(new ZipEntry("versao.txt"));
                z.write(String.valueOf(versao[0]).getBytes(StandardCharsets.UTF_8));
            }
            enviar(ex, 200, "application/vnd.android.package-archive", b.toByteArray());
        } else if (arquivo != null) {
            enviar(ex, 200, "application/octet-stream", arquivo);
        } else {
            responder(ex, 404, "text/plain", "Não encontrado: " + caminho);
        }
    }

    /** Multipart (a parte com filename; o campo "pasta" da o prefixo) ou corpo cru; devolve o novo nome. */
    private static String guardarArquivo(HttpExchange ex, byte[] corpo) {
        String tipo = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String original = "arquivo.bin", pasta = "arquivo";
        byte[] conteudo = corpo;
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(tipo);
        if (tipo.startsWith("multipart/") && b.find()) {
            String bruto = new String(corpo, StandardCharsets.ISO_8859_1);
            for (String parte : bruto.split(Pattern.quote("--" + b.group(1)))) {
                int fim = parte.indexOf("\r\n\r\n");
                if (fim < 0) continue;
                String cab = parte.substring(0, fim), valor = parte.substring(fim + 4, Math.max(fim + 4, parte.length() - 2));
                Matcher f = Pattern.compile("filename=\"([^\"]*)\"").matcher(cab);
                if (f.find()) {
                    original = f.group(1);
                    conteudo = valor.getBytes(StandardCharsets.ISO_8859_1);
                } else if (cab.contains("name=\"pasta\"") && !valor.isEmpty()) {
                    pasta = new String(valor.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                }
            }
        } else {
            String nomeOriginal = campos(ex.getRequestURI().getRawQuery()).get("nome");
            if (nomeOriginal != null) original = nomeOriginal;
        }
        int ponto = original.lastIndexOf('.');
        String nome = pasta.replaceAll("[^A-Za-z0-9_-]", "_") + "_" + sequencia.incrementAndGet() + (ponto >= 0 ? original.substring(ponto) : "");
        arquivos.put(nome, conteudo);
        return nome;
    }

    /** Campos de um formulario application/x-www-form-urlencoded. */
    public static Map<String, String> campos(String corpo) {
        Map<String, String> r = new LinkedHashMap<>();
        if (corpo == null || corpo.isEmpty()) return r;
        for (String par : corpo.split("&")) {
            int i = par.indexOf('=');
            try {
                r.put(URLDecoder.decode(i < 0 ? par : par.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(par.substring(i + 1), "UTF-8"));
            } catch (Exception e) {
                r.put(par, "");
            }
        }
        return r;
    }

    private static JsonObject cliente(String id) {
        for (JsonElement c : dados.getAsJsonArray("ClientesSincronizacao"))
            if (c.getAsJsonObject().get("Id").getAsString().equals(id)) return c.getAsJsonObject();
        return null;
    }

    private static JsonObject licenca(String documento) {
        for (JsonElement l : dados.getAsJsonArray("Licencas"))
            if (!documento.isEmpty() && digitos(l.getAsJsonObject().get("Documento").getAsString()).equals(documento))
                return l.getAsJsonObject();
        return null;
    }

    private static String campo(String json, String nome) {
        try {
            JsonElement e = JsonParser.parseString(json).getAsJsonObject().get(nome);
            return e == null || e.isJsonNull() ? "" : e.getAsString();
        } catch (Exception e) {
            return "";
        }
    }

    private static String digitos(String s) {
        return s == null ? "" : s.replaceAll("\\D", "");
    }

    private static byte[] ler(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) b.write(buf, 0, n);
        return b.toByteArray();
    }

    private static void json(HttpExchange ex, int status, JsonElement corpo) throws IOException {
        responder(ex, status, "application/json", new Gson().toJson(corpo));
    }

    private static void responder(HttpExchange ex, int status, String tipo, String corpo) throws IOException {
        enviar(ex, status, tipo + "; charset=utf-8", corpo.getBytes(StandardCharsets.UTF_8));
    }

    private static void enviar(HttpExchange ex, int status, String tipo, byte[] corpo) throws IOException {
        ex.getResponseHeaders().set("Content-Type", tipo);
        ex.sendResponseHeaders(status, corpo.length == 0 ? -1 : corpo.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(corpo);
        }
    }
}
