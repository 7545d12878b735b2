/*
 * Plays the game end to end on the Swing thread. Each test builds a fresh Jogo, starts it as the
 * New menu does, and advances the Tela by calling its timer handler and paint directly into a
 * 700x300 offscreen image. Key presses go straight to the panel's listeners, and the checks read
 * labels and progress bars or compare pixels with the top-left colour of sprite images. Tests
 * overwrite bars and labels directly to reach a state quickly, such as points just below the boss
 * or a given amount of power.
 */
package jogo;

import static java.awt.event.KeyEvent.*;
import static org.junit.Assert.*;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.image.BufferedImage;
import java.lang.reflect.InvocationTargetException;

import javax.imageio.ImageIO;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import objetos.CanhaoDePlasma;
import objetos.Chefao;
import objetos.Inimigo;

import org.junit.After;
import org.junit.Test;

//Joga pela janela e pela Tela como o jogo as liga, sempre na thread do Swing
public class JogoTest {

    private static final String JOANINHA = "/imagens/joaninha.png";
    private Jogo jogo;
    private Tela tela;
    /**
     * Every frame is painted here, so pixel checks see the last frame painted.
     */
    private final BufferedImage quadro = new BufferedImage(700, 300, BufferedImage.TYPE_INT_RGB);

    private interface Corpo {
        void rodar() throws Exception;
    }

    /**
     * invokeAndWait reports a failure inside the block as InvocationTargetException. Unwrapping it
     * lets an AssertionError, which is not an Exception and so is not wrapped, reach JUnit as
     * itself.
     */
    private void noSwing(Corpo corpo) throws Throwable {
        try {
            SwingUtilities.invokeAndWait(() -> {
                try {
                    corpo.rodar();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    @After
    public void fechar() {
        if (jogo != null) {
            // Disposing the window ends the previous game before the next one is built.
            jogo.dispose();
        }
    }

    //Começa como o menu Novo, com o personagem escolhido
    private void iniciar(String personagem) {
        // Loops in the tests start several games in a row, so the previous window is closed first.
        fechar();
        jogo = new Jogo();
        tela = jogo.jPanelTela;
        jogo.novoJogo(personagem);
        pintar();
    }

    private void pintar() {
        // Painting also moves objects; the first test waits for enemy shots only by repainting.
        tela.paint(quadro.getGraphics());
    }

    private void tique(int vezes) {
        for (int i = 0; i < vezes; i++) {
            // A null event drives one timer step.
            tela.actionPerformed(null);
            pintar();
        }
    }

    private void tecla(int codigo) {
        // Listeners are called directly, so focus does not matter. No key is ever released, so an
        // arrow keeps moving the player until the test ends.
        for (KeyListener k : tela.getKeyListeners()) {
            k.keyPressed(new KeyEvent(tela, KEY_PRESSED, 0, 0, codigo, CHAR_UNDEFINED));
        }
    }

    private int cor(String imagem) throws Exception {
        // Pixel (0, 0) of the sprite is taken as its colour, so sprites are matched by that one
        // colour.
        return ImageIO.read(getClass().getResource("/imagens/" + imagem + ".png")).getRGB(0, 0);
    }

    private int pontos() {
        // Throws NumberFormatException if the label is not an integer.
        return Integer.parseInt(jogo.jLabelPontos.getText());
    }

    //Um tiro de joaninha que acerta o jogador parado no começo
    private void levarTiro() {
        // The enemy sits far off, and only its shot at (20, 160) overlaps the player's start.
        // After one tick the enemy is removed so it cannot fire again.
        Inimigo ini = new Inimigo(JOANINHA, tela, 600, 0, 1);
        ini.canhaoInimigo.add(new CanhaoDePlasma("/imagens/laseri.png", tela, 20, 160, 1));
        tela.inimigos.add(ini);
        tique(1);
        tela.inimigos.remove(ini);
    }

    //Uma joaninha de vida 1 na frente do jogador, morta pelo canhão
    private void matarJoaninha() {
        Inimigo alvo = new Inimigo(JOANINHA, tela, 100, 150, 1);
        alvo.vidaInimigo = 1;
        tela.inimigos.add(alvo);
        tecla(VK_SPACE);
        for (int i = 0; i < 200 && tela.inimigos.contains(alvo); i++) {
            // Clearing the target's shots each tick keeps the player's life unchanged while
            // waiting up to 200 ticks for the kill.
            alvo.canhaoInimigo.clear();
            tique(1);
        }
        assertFalse(tela.inimigos.contains(alvo));
    }

    private boolean temPixel(int rgb, int x0, int y0, int x1, int y1) {
        // Scans the half-open rectangle [x0, x1) by [y0, y1).
        for (int x = x0; x < x1; x++) {
            for (int y = y0; y < y1; y++) {
                if (quadro.getRGB(x, y) == rgb) {
                    return true;
                }
            }
        }
        return false;
    }

    private int topoDoJogador(int rgb) {
        // Scans column 20 from the top; -1 means the colour is absent.
        for (int y = 0; y < 300; y++) {
            if (quadro.getRGB(20, y) == rgb) {
                return y;
            }
        }
        return -1;
    }

    @Test
    public void novoJogoPoeOPersonagemAEsquerdaEJoaninhasQueAtiram() throws Throwable {
        noSwing(() -> {
            for (String p : new String[]{"tux", "duke", "puffy"}) {
                fechar();
                jogo = new Jogo();
                assertTrue(jogo.jMenuItemNovo.isEnabled());
                assertFalse(jogo.jMenuItemCancelarJogo.isEnabled());
                tela = jogo.jPanelTela;
                jogo.novoJogo(p);
                pintar();
                // The player starts at the left edge, where pixel (20, 160) shows the chosen
                // sprite.
                assertEquals(cor(p), quadro.getRGB(20, 160));
                assertEquals(100, jogo.jProgressBarVida.getValue());
                assertFalse(jogo.jMenuItemNovo.isEnabled());
                assertTrue(jogo.jMenuItemCancelarJogo.isEnabled());
                assertFalse(tela.inimigos.isEmpty());
                assertTrue(tela.inimigos.get(0).getX() > 600);
                Inimigo atirador = null;
                // Waits up to 5000 frames for a shooting enemy still at x 100 or more. If none
                // appears, atirador stays null and the next line fails the test.
                for (int i = 0; i < 5000 && atirador == null; i++) {
                    pintar();
                    for (Inimigo ini : tela.inimigos) {
                        atirador = ini.canhaoInimigo.isEmpty() || ini.getX() < 100 ? atirador : ini;
                    }
                }
                CanhaoDePlasma tiro = atirador.canhaoInimigo.get(0);
                int x = tiro.getX();
                pintar();
                assertTrue(tiro.getX() < x);
            }
        });
    }

    @Test
    public void setasMovemOJogadorSemSairDaTela() throws Throwable {
        noSwing(() -> {
            iniciar("tux");
            tela.inimigos.clear();
            tecla(VK_RIGHT);
            tecla(VK_DOWN);
            tique(400);
            // 400 ticks at 3 pixels each exceed the 700-pixel width, so only the clamp stops the
            // sprite, which must cover the bottom-right corner pixel.
            assertEquals(cor("tux"), quadro.getRGB(699, 299));
            assertEquals(cor("tux"), quadro.getRGB(660, 260));
        });
    }

    @Test
    public void tiroMataJoaninhaQueDaUmPontoECincoDePoder() throws Throwable {
        noSwing(() -> {
            iniciar("tux");
            tela.inimigos.clear();
            //Dois tiros juntos: a joaninha conta uma vez
            tecla(VK_SPACE);
            matarJoaninha();
            assertEquals(1, pontos());
            // One kill gives 1 point and 5 power.
            assertEquals(5, jogo.jProgressBarPoder.getValue());
            assertEquals(100, jogo.jProgressBarVida.getValue());
            //Sem potência no canhão não há tiros diagonais
            tecla(VK_SPACE);
            tique(40);
            // Straight shots stay in the band from y 160 to 180, and nothing is drawn above 145 or
            // below 195.
            assertTrue(temPixel(cor("plasma"), 50, 160, 700, 180));
            assertFalse(temPixel(cor("plasma"), 0, 0, 700, 145));
            assertFalse(temPixel(cor("plasma"), 0, 195, 700, 300));
        });
    }

    @Test
    public void tirosJoaninhasEChefaoTiramVidaEAZeroOJogoAcaba() throws Throwable {
        noSwing(() -> {
            iniciar("duke");
            tela.inimigos.clear();
            levarTiro();
            // A joaninha shot costs 10 life: 100 becomes 90.
            assertEquals(90, jogo.jProgressBarVida.getValue());
            // Touching a joaninha costs 25 life (90 becomes 65) and still scores 1 point.
            tela.inimigos.add(new Inimigo(JOANINHA, tela, 20, 150, 1));
            tique(1);
            assertEquals(65, jogo.jProgressBarVida.getValue());
            assertEquals(1, pontos());

            // From 10 life, one more shot reaches 0, which ends the game and stores the score of 1
            // as the record.
            jogo.jProgressBarVida.setValue(10);
            levarTiro();
            assertEquals(0, jogo.jProgressBarVida.getValue());
            assertFalse(tela.jogoAtivo);
            assertTrue(jogo.jMenuItemNovo.isEnabled());
            assertFalse(jogo.jMenuItemCancelarJogo.isEnabled());
            assertEquals("1", jogo.jLabelRecordeMax.getText());
            //"Fim de Jogo!" aparece no fundo preto
            assertTrue(temPixel(0xFFFFFFFF, 250, 120, 450, 160));
        });
    }

    //Com a outra barra cheia, o sexto ponto solta o power-up desta barra, que vem até o jogador
    private void pegarPowerUp(JProgressBar outra, JProgressBar barra) {
        // Setting points to 5 means the kill below makes 6. The 100 ticks let the dropped power-up
        // reach the player, which sets the bar to 25.
        tela.inimigos.clear();
        outra.setValue(100);
        jogo.jLabelPontos.setText("5");
        matarJoaninha();
        tela.inimigos.clear();
        tique(100);
        assertEquals(25, barra.getValue());
    }

    @Test
    public void powerUpsDeixamOJogadorMaisRapidoEOCanhaoMaisForte() throws Throwable {
        noSwing(() -> {
            iniciar("tux");
            pegarPowerUp(jogo.jProgressBarPotenciaCanhao, jogo.jProgressBarVelocidade);
            tecla(VK_DOWN);
            tique(10);
            // Where the sprite's top sits after ten steps down measures the speed gained from the
            // power-up.
            assertEquals(190, topoDoJogador(cor("tux")));

            iniciar("tux");
            pegarPowerUp(jogo.jProgressBarVelocidade, jogo.jProgressBarPotenciaCanhao);
            tecla(VK_SPACE);
            tique(30);
            // With cannon power, plasma now appears above y 145 and below y 195.
            assertTrue(temPixel(cor("plasma"), 50, 0, 700, 145));
            assertTrue(temPixel(cor("plasma"), 50, 195, 700, 300));
        });
    }

    private void desarmar(Chefao chefe) {
        // Removing every boss shot keeps the player alive while the test fires.
        chefe.canhaoChefao1.clear();
        chefe.canhaoChefao2.clear();
        chefe.canhaoChefao3.clear();
    }

    //Dois tiros juntos até o chefão perder vida: ele conta uma vez
    private void acertarChefao(Chefao chefe) {
        int vida = chefe.obterVidaChefao();
        // Fires a pair every 60 ticks for up to 1000 ticks and stops as soon as the boss's life
        // changes.
        for (int i = 0; i < 1000 && chefe.obterVidaChefao() == vida; i++) {
            desarmar(chefe);
            if (i % 60 == 0) {
                tecla(VK_SPACE);
                tecla(VK_SPACE);
            }
            tique(1);
        }
    }

    @Test
    public void chefaoApareceAtiraPerdeVidaEMortoDaDezPontos() throws Throwable {
        noSwing(() -> {
            iniciar("tux");
            tela.inimigos.clear();
            // Points 49 plus this kill make 50, which brings in one boss with 500 life.
            jogo.jLabelPontos.setText("49");
            matarJoaninha();
            tela.inimigos.clear();
            assertEquals(1, tela.chefoes.size());
            assertEquals(500, jogo.jProgressBarVidaChefao.getValue());
            Chefao chefe = tela.chefoes.get(0);
            int x = chefe.getX(), y = chefe.getY();
            boolean[] atirou = new boolean[3];
            boolean moveu = false;
            // Up to 5000 frames for the boss to use all three cannons; it must also have moved
            // meanwhile.
            for (int i = 0; i < 5000 && !(atirou[0] && atirou[1] && atirou[2]); i++) {
                pintar();
                moveu |= chefe.getX() != x || chefe.getY() != y;
                atirou[0] |= !chefe.canhaoChefao1.isEmpty();
                atirou[1] |= !chefe.canhaoChefao2.isEmpty();
                atirou[2] |= !chefe.canhaoChefao3.isEmpty();
            }
            assertTrue(atirou[0] && atirou[1] && atirou[2]);
            assertTrue(moveu);

            desarmar(chefe);
            // A boss shot on the player costs 20 (100 becomes 80). Moving the boss onto the player
            // then costs 50 (80 becomes 30).
            chefe.canhaoChefao1.add(new CanhaoDePlasma("/imagens/plasmac.png", tela, 20, 160, 1));
            tique(1);
            assertEquals(80, jogo.jProgressBarVida.getValue());
            chefe.setX(20);
            chefe.setY(110);
            tique(1);
            assertEquals(30, jogo.jProgressBarVida.getValue());

            // The boss is moved away to x 500 before the player fires at it.
            chefe.setX(500);
            acertarChefao(chefe);
            assertTrue(chefe.obterVidaChefao() < 500);
            assertEquals(chefe.obterVidaChefao(), jogo.jProgressBarVidaChefao.getValue());
            // With 1 life, the next hit kills the boss. Points go from 50 to 60, and power reads
            // 30.
            chefe.vidaChefao = 1;
            acertarChefao(chefe);
            assertTrue(tela.chefoes.isEmpty());
            assertEquals(60, pontos());
            assertEquals(30, jogo.jProgressBarPoder.getValue());
        });
    }

    @Test
    public void escudoDeDukeEPuffyDeixaInvencivelAteAcabar() throws Throwable {
        noSwing(() -> {
            for (String p : new String[]{"duke", "puffy"}) {
                iniciar(p);
                tela.inimigos.clear();
                // Turning on the shield spends all 50 power.
                jogo.jProgressBarPoder.setValue(50);
                tecla(VK_E);
                assertEquals(0, jogo.jProgressBarPoder.getValue());
                levarTiro();
                // While the shield is on, a shot costs no life and the sprite switches to its
                // shield image.
                assertEquals(100, jogo.jProgressBarVida.getValue());
                assertEquals(497, jogo.jProgressBarEscudoDeForça.getValue());
                assertEquals(cor(p + "escudo"), quadro.getRGB(20, 160));
                // 500 more ticks drain the shield bar to 0. The normal sprite returns, and shots
                // cost 10 again.
                tique(500);
                assertEquals(0, jogo.jProgressBarEscudoDeForça.getValue());
                assertEquals(cor(p), quadro.getRGB(20, 160));
                levarTiro();
                assertEquals(90, jogo.jProgressBarVida.getValue());
            }
        });
    }

    @Test
    public void revitalizadorDeTuxEDukeTransformaPoderEmVida() throws Throwable {
        noSwing(() -> {
            for (String p : new String[]{"tux", "duke"}) {
                iniciar(p);
                jogo.jProgressBarVida.setValue(50);
                jogo.jProgressBarPoder.setValue(70);
                // With 50 life and 70 power, R fills life to 100 and leaves 20 power.
                tecla(VK_R);
                assertEquals(100, jogo.jProgressBarVida.getValue());
                assertEquals(20, jogo.jProgressBarPoder.getValue());
            }
        });
    }

    @Test
    public void bombaDeTuxEPuffyDestroiEContaTodasAsJoaninhas() throws Throwable {
        noSwing(() -> {
            for (String p : new String[]{"tux", "puffy"}) {
                iniciar(p);
                // Snapshot of the starting joaninhas, each of which the bomb must remove.
                Inimigo[] antes = tela.inimigos.toArray(new Inimigo[0]);
                jogo.jProgressBarPoder.setValue(100);
                tecla(VK_B);
                pintar();
                assertEquals(antes.length, pontos());
                // Each destroyed joaninha gives 1 point and 5 power, starting from the 100 power
                // set above.
                assertEquals(5 * antes.length, jogo.jProgressBarPoder.getValue());
                for (Inimigo ini : antes) {
                    assertFalse(tela.inimigos.contains(ini));
                }
                // New joaninhas appear right after the bomb.
                assertFalse(tela.inimigos.isEmpty());
            }
            //A bomba que passa dos 50 pontos traz o chefão, e passar dos 100 não o esconde
            for (String pontos : new String[]{"49", "99"}) {
                jogo.jLabelPontos.setText(pontos);
                tela.inimigos.clear();
                tela.criarInimigos(2);
                jogo.jProgressBarPoder.setValue(100);
                tecla(VK_B);
                tique(2);
                assertEquals(1, tela.chefoes.size());
                assertTrue(temPixel(cor("chefao"), 0, 0, 700, 300));
            }
        });
    }

    @Test
    public void poderSemEnergiaOuDeOutroPersonagemNaoFazNada() throws Throwable {
        noSwing(() -> {
            // Each case is character, key and power. The first three use a power the character
            // lacks; the last three give too little power.
            Object[][] casos = {{"duke", VK_B, 100}, {"tux", VK_E, 100}, {"puffy", VK_R, 100},
                {"tux", VK_B, 95}, {"duke", VK_E, 45}, {"duke", VK_R, 0}};
            for (Object[] caso : casos) {
                iniciar((String) caso[0]);
                int joaninhas = tela.inimigos.size();
                jogo.jProgressBarVida.setValue(50);
                jogo.jProgressBarPoder.setValue((Integer) caso[2]);
                tecla((Integer) caso[1]);
                levarTiro();
                // The test shot must still cost 10 life: no shield and no life gain. Power,
                // joaninha count and points must be unchanged.
                assertEquals(40, jogo.jProgressBarVida.getValue());
                assertEquals((int) (Integer) caso[2], jogo.jProgressBarPoder.getValue());
                assertEquals(joaninhas, tela.inimigos.size());
                assertEquals(0, pontos());
            }
        });
    }

    @Test
    public void cancelarJogoTerminaOJogoEGuardaORecorde() throws Throwable {
        noSwing(() -> {
            iniciar("puffy");
            jogo.jLabelPontos.setText("3");
            jogo.jLabelRecordeMax.setText("7");
            // The cancel item ends the game and zeroes life. The record stays 7 because the score
            // of 3 is lower.
            jogo.jMenuItemCancelarJogo.doClick();
            pintar();
            assertFalse(tela.jogoAtivo);
            assertEquals(0, jogo.jProgressBarVida.getValue());
            assertTrue(jogo.jMenuItemNovo.isEnabled());
            assertFalse(jogo.jMenuItemCancelarJogo.isEnabled());
            assertEquals("7", jogo.jLabelRecordeMax.getText());
        });
    }
}
